// Stand-in for the Bigo Ads SDK (sg.bigo.ads.api.RewardVideoAd): show answers opened, impression, rewarded, closed.
package sg.bigo.ads.api;

public class RewardVideoAd extends BigoAd {
    RewardVideoAd(String slotId) {
        super(slotId);
    }

    public void setAdInteractionListener(RewardAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void show() {
        playShow(true);
    }
}
