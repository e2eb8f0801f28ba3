// Stand-in for the Bigo Ads SDK (sg.bigo.ads.api.RewardVideoAdLoader): a load answers on the main looper (see BigoAd).
package sg.bigo.ads.api;

public class RewardVideoAdLoader {
    private final AdLoadListener<RewardVideoAd> listener;

    RewardVideoAdLoader(AdLoadListener<RewardVideoAd> listener) {
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdRequest request) {
        BigoAd.load(request.slotId, listener, new BigoAd.Creator() {
            @Override
            public Ad create(String slot) {
                return new RewardVideoAd(slot);
            }
        });
    }

    public static class Builder {
        private AdLoadListener<RewardVideoAd> listener;

        public Builder withAdLoadListener(AdLoadListener<RewardVideoAd> listener) {
            this.listener = listener;
            return this;
        }

        public RewardVideoAdLoader build() {
            return new RewardVideoAdLoader(listener);
        }
    }
}
