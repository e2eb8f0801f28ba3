// Stand-in for the ad service part of the in-house ad SDK (com.sdk.imp: ad server, creatives, video, clicks,
// tracking), whose code is not in the tree: plain working code with the members the SDK calls. An ad list request
// for a placement id answers ads built from that request on the main looper (an empty id: no fill, code 113);
// creatives are WebViews of the ad's html; showing answers displayed, then dismissed or finished. Nothing is fetched.
package com.sdk.imp;

import android.content.Context;
import android.view.View;

import com.sdk.imp.internal.loader.AdInfo;
import com.sdk.imp.request.AdListRequest;
import com.sdk.imp.request.AdListResponse;
import com.sdk.imp.webview.AdWebView;

/** Loads a banner: requests the position's ads (or takes the raw ad given) and renders the first one. */
public class AdViewLoader {
    public interface Listener {
        void onLoaded(View view, int width, AdInfo adInfo);

        void onFailed(int errCode);

        void onClicked();

        void onAdPrepared();

        void onAdPrepareFail(int errCode);
    }

    private final Context context;
    private String posId;
    private int requestMode;
    private boolean needPrepareView;
    private boolean webViewPrepared;
    private boolean destroyed;
    private AdInfo rawAd;
    private Listener listener;

    public AdViewLoader(Context context) {
        this.context = context;
    }

    public void prepareWebView() {
        webViewPrepared = true;
    }

    public boolean isWebViewPrepared() {
        return webViewPrepared;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public void setLoadTimeout(int timeout) {
    }

    public void setNeedPrepareView(boolean needPrepareView) {
        this.needPrepareView = needPrepareView;
    }

    public void setRequestMode(int requestMode) {
        this.requestMode = requestMode;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setRawAd(AdInfo rawAd) {
        this.rawAd = rawAd;
    }

    public boolean isLoadedWithoutPrepare() {
        return !needPrepareView;
    }

    public void load() {
        if (rawAd != null) {
            render(rawAd);
            return;
        }
        AdListRequest request = new AdListRequest(posId);
        request.setRequestMode(requestMode);
        request.setCallback(new AdListRequest.AdListCallback() {
            @Override
            public void onAdLoaded(AdListResponse response) {
                render(response.getAds().get(0));
            }

            @Override
            public void onFailed(AdListResponse response) {
                if (!destroyed && listener != null) listener.onFailed(response.getErrorCode());
            }
        });
        request.load();
    }

    private void render(AdInfo ad) {
        if (destroyed || listener == null) return;
        View view = new AdWebView(context, ad.html());
        listener.onLoaded(view, ad.getWidth(), ad);
        if (needPrepareView) {
            webViewPrepared = true;
            listener.onAdPrepared();
        }
    }

    public void onImpression(AdInfo ad) {
        ad.setShowed(true);
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
