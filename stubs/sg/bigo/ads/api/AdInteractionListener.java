// Stand-in for the Bigo Ads SDK (sg.bigo.ads.api.AdInteractionListener).
package sg.bigo.ads.api;

public interface AdInteractionListener {
    void onAdError(AdError error);

    void onAdImpression();

    void onAdClicked();

    void onAdOpened();

    void onAdClosed();
}
