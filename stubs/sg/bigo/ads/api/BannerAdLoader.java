// Stand-in for the Bigo Ads SDK (sg.bigo.ads.api.BannerAdLoader): a load answers on the main looper (see BigoAd).
package sg.bigo.ads.api;

import sg.bigo.ads.BigoAdSdk;

public class BannerAdLoader {
    private final AdLoadListener<BannerAd> listener;

    BannerAdLoader(AdLoadListener<BannerAd> listener) {
        this.listener = listener;
    }

    public void loadAd(BannerAdRequest request) {
        BigoAd.load(request.slotId, listener, new BigoAd.Creator() {
            @Override
            public Ad create(String slot) {
                return new BannerAd(BigoAdSdk.appContext, slot);
            }
        });
    }

    public static class Builder {
        private AdLoadListener<BannerAd> listener;

        public Builder withAdLoadListener(AdLoadListener<BannerAd> listener) {
            this.listener = listener;
            return this;
        }

        public BannerAdLoader build() {
            return new BannerAdLoader(listener);
        }
    }
}
