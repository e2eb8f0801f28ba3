// Stand-in for the InMobi SDK (com.inmobi.ads.InMobiBanner): a real (empty) view; a load answers fetched, then
// loaded (or failed), on the main looper.
package com.inmobi.ads;

import android.content.Context;
import android.widget.RelativeLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;

/**
 * Loads by the fixed rule of InMobiAds, with no server; unlike the SDK, setEnableAutoRefresh and
 * setAnimationType only store their values, so the banner never refreshes or animates, and destroy
 * just drops the listener.
 */
public class InMobiBanner extends RelativeLayout {
    public enum AnimationType {
        ANIMATION_OFF, ROTATE_HORIZONTAL_AXIS, ANIMATION_ALPHA, ROTATE_VERTICAL_AXIS
    }

    private final long placementId;
    private BannerAdEventListener listener;
    public AnimationType animationType;
    public boolean autoRefresh = true;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void setAnimationType(AnimationType type) {
        animationType = type;
    }

    public void setEnableAutoRefresh(boolean enable) {
        autoRefresh = enable;
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        final InMobiAdRequestStatus failure = InMobiAds.loadFailure(placementId);
        InMobiAds.post(new Runnable() {
            @Override
            public void run() {
                BannerAdEventListener l = listener;
                if (l == null) {
                    return;
                }
                if (failure != null) {
                    l.onAdFetchFailed(InMobiBanner.this, failure);
                    l.onAdLoadFailed(InMobiBanner.this, failure);
                } else {
                    l.onAdFetchSuccessful(InMobiBanner.this, InMobiAds.meta());
                    l.onAdLoadSucceeded(InMobiBanner.this, InMobiAds.meta());
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
