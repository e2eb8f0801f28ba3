// Stand-in for the Bigo Ads SDK (sg.bigo.ads.api.InterstitialAdLoader): a load answers on the main looper (see BigoAd).
package sg.bigo.ads.api;

public class InterstitialAdLoader {
    private final AdLoadListener<InterstitialAd> listener;

    InterstitialAdLoader(AdLoadListener<InterstitialAd> listener) {
        this.listener = listener;
    }

    public void loadAd(InterstitialAdRequest request) {
        BigoAd.load(request.slotId, listener, new BigoAd.Creator() {
            @Override
            public Ad create(String slot) {
                return new InterstitialAd(slot);
            }
        });
    }

    public static class Builder {
        private AdLoadListener<InterstitialAd> listener;

        public Builder withAdLoadListener(AdLoadListener<InterstitialAd> listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialAdLoader build() {
            return new InterstitialAdLoader(listener);
        }
    }
}
