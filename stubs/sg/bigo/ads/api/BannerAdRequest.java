// Stand-in for the Bigo Ads SDK (sg.bigo.ads.api.BannerAdRequest).
package sg.bigo.ads.api;

public class BannerAdRequest {
    final String slotId;

    BannerAdRequest(String slotId) {
        this.slotId = slotId;
    }

    public static class Builder {
        private String slotId;
        private AdSize[] sizes;

        public Builder withSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder withAdSizes(AdSize... sizes) {
            this.sizes = sizes;
            return this;
        }

        /**
         * Drops the sizes set by withAdSizes, unlike the SDK, which requests them.
         */
        public BannerAdRequest build() {
            return new BannerAdRequest(slotId);
        }
    }
}
