// Stand-in for PubMatic OpenWrap's bid event source (the ad objects that bid) and its bid errors.
package com.pubmatic.sdk.openwrap.core;

public interface POBBidEvent {
    boolean proceedToLoadAd();

    void proceedOnError(BidEventError error, String message);

    enum BidEventError {
        CLIENT_SIDE_AUCTION_LOSS("Client-side auction loss");

        private final String message;

        BidEventError(String message) {
            this.message = message;
        }

        public String getErrorMessage() {
            return message;
        }
    }
}
