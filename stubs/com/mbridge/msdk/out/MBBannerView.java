// Stand-in for the Mintegral SDK (com.mbridge.msdk.out.MBBannerView): a real (empty) view. A load answers on the main
// looper; the first time a loaded banner is shown on screen it logs the impression.
package com.mbridge.msdk.out;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

public class MBBannerView extends RelativeLayout {
    private String placementId;
    private String unitId;
    private BannerAdListener listener;
    private boolean loaded;
    private boolean impressionLogged;
    private String requestId = "";
    public boolean allowCloseButton;
    public int refreshTime;
    public boolean paused;

    public MBBannerView(Context context) {
        super(context);
    }

    public void init(BannerSize size, String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setAllowShowCloseBtn(boolean allow) {
        allowCloseButton = allow;
    }

    public void setRefreshTime(int seconds) {
        refreshTime = seconds;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the real SDK, no ad is fetched or drawn: the view stays empty, and the answer depends
     * only on whether the unit id (or token) is empty.
     */
    public void load() {
        answer(unitId);
    }

    public void loadFromBid(String bidToken) {
        answer(TextUtils.isEmpty(unitId) ? null : bidToken);
    }

    private void answer(final String source) {
        loaded = false;
        impressionLogged = false;
        MBAds.post(new Runnable() {
            @Override
            public void run() {
                BannerAdListener l = listener;
                if (l == null) {
                    return;
                }
                MBridgeIds ids = new MBridgeIds(placementId, unitId);
                if (TextUtils.isEmpty(source)) {
                    l.onLoadFailed(ids, MBAds.NO_FILL);
                } else {
                    loaded = true;
                    requestId = "request-" + unitId;
                    l.onLoadSuccessed(ids);
                    logImpressionIfShown();
                }
            }
        });
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        logImpressionIfShown();
    }

    private void logImpressionIfShown() {
        if (loaded && !impressionLogged && listener != null && isShown()) {
            impressionLogged = true;
            listener.onLogImpression(new MBridgeIds(placementId, unitId));
        }
    }

    public String getRequestId() {
        return requestId;
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    public void release() {
        loaded = false;
        listener = null;
    }
}
