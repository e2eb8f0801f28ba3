// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is served only as an AAR: plain
// working code with the members the app calls. Loads answer on the main looper: an empty ad unit id fails as no-fill,
// any other id loads. Shows answer shown, then closed. A reported value is 1.0 per mille (1000 micros per impression).
package com.google.android.gms.ads.admanager;

import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;

public class AdManagerAdRequest extends AdRequest {
    AdManagerAdRequest(Builder builder) {
        super(builder);
    }

    public static class Builder extends AdRequest.Builder {
        @Override
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            super.addNetworkExtrasBundle(adapterClass, extras);
            return this;
        }

        @Override
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(this);
        }
    }
}
