// Stand-in for the Bigo Ads SDK (sg.bigo.ads.api.InterstitialAd): show answers opened, impression, closed.
package sg.bigo.ads.api;

public class InterstitialAd extends BigoAd {
    InterstitialAd(String slotId) {
        super(slotId);
    }

    public void show() {
        playShow(false);
    }
}
