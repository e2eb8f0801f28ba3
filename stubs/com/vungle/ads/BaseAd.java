// Stand-in for the Vungle ad base: load answers on the main looper (empty placement: no serve), play answers
// start, impression, (reward,) end.
package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public abstract class BaseAd {
    public final String placementId;
    protected BaseAdListener adListener;
    protected boolean loaded;
    protected boolean finished;
    private final Handler handler = new Handler(Looper.getMainLooper());

    protected BaseAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    protected void post(Runnable r) {
        handler.post(() -> {
            if (!finished && adListener != null) {
                r.run();
            }
        });
    }

    /**
     * adMarkup is ignored here, while the Vungle SDK uses it for bidding loads.
     */
    public void load(String adMarkup) {
        loaded = false;
        post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                adListener.onAdFailedToLoad(this, new VungleError(VungleError.NO_SERVE, "No fill"));
                return;
            }
            loaded = true;
            onLoaded();
            adListener.onAdLoaded(this);
        });
    }

    protected void onLoaded() {
    }

    public String getCreativeId() {
        return loaded ? placementId + "-creative" : null;
    }

    public Boolean canPlayAd() {
        return loaded && !finished;
    }

    public void play(Context context) {
        if (!canPlayAd()) {
            post(() -> adListener.onAdFailedToPlay(this, new VungleError(VungleError.AD_NOT_LOADED, "Ad not loaded")));
            return;
        }
        loaded = false;
        // No ad screen opens: every callback fires in one main-looper task, unlike the Vungle
        // SDK's full-screen player.
        post(() -> {
            adListener.onAdStart(this);
            adListener.onAdImpression(this);
            if (adListener instanceof RewardedAdListener) {
                ((RewardedAdListener) adListener).onAdRewarded(this);
            }
            adListener.onAdEnd(this);
        });
    }
}
