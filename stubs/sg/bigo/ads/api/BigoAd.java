// Stand-in helper for the Bigo Ads stand-ins (not an SDK class): the common ad state, and the loading rule of
// GUIDE.md "Hosts and stand-ins": answered on the main looper, an empty slot id is no fill (code 1004), any other
// slot loads with a bid of 1.0.
package sg.bigo.ads.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

abstract class BigoAd implements Ad {
    final String slotId;
    AdInteractionListener interactionListener;
    boolean destroyed;
    private final AdBid bid = new AdBid(1.0);

    BigoAd(String slotId) {
        this.slotId = slotId;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static void load(final String slotId, final AdLoadListener listener, final Creator creator) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(slotId)) {
                    listener.onError(new AdError(AdError.ERROR_CODE_NO_FILL, "No fill"));
                } else {
                    listener.onAdLoaded(creator.create(slotId));
                }
            }
        });
    }

    interface Creator {
        Ad create(String slotId);
    }

    @Override
    public AdBid getBid() {
        return bid;
    }

    @Override
    public String getCreativeId() {
        return "creative-" + slotId;
    }

    @Override
    public void setAdInteractionListener(AdInteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    public void destroy() {
        destroyed = true;
        interactionListener = null;
    }

    /** A full-screen show: opened, impression, (reward), closed, on the main looper. */
    void playShow(final boolean rewarded) {
        final AdInteractionListener l = interactionListener;
        if (destroyed || l == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                l.onAdOpened();
                l.onAdImpression();
                if (rewarded && l instanceof RewardAdInteractionListener) {
                    ((RewardAdInteractionListener) l).onAdRewarded();
                }
                l.onAdClosed();
            }
        });
    }
}
