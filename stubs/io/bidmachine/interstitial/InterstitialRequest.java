// Stand-in for the BidMachine SDK (io.bidmachine), served only as an AAR: plain working code with the members the app
// calls. A load answers on the main looper: an empty placement id (or, with none set, an empty source id) fails as
// no-fill (code 103), any other loads with an auction price equal to the highest price floor passed in, else 1.0.
// Shows answer impression, then closed (rewarded: the reward before closed).
package io.bidmachine.interstitial;

import io.bidmachine.AdContentType;
import io.bidmachine.AdRequest;

public class InterstitialRequest extends AdRequest {
    private final AdContentType adContentType;

    InterstitialRequest(Builder b) {
        super(b);
        adContentType = b.adContentType;
    }

    public static class Builder extends AdRequest.Builder<Builder, InterstitialRequest> {
        AdContentType adContentType = AdContentType.All;

        public Builder setAdContentType(AdContentType type) {
            adContentType = type;
            return this;
        }

        @Override
        public InterstitialRequest build() {
            return new InterstitialRequest(this);
        }
    }
}
