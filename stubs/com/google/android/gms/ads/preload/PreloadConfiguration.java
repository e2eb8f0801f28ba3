// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is served only as an AAR: plain
// working code with the members the app calls. Loads answer on the main looper: an empty ad unit id fails as no-fill,
// any other id loads. Shows answer shown, then closed. A reported value is 1.0 per mille (1000 micros per impression).
package com.google.android.gms.ads.preload;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

public class PreloadConfiguration {
    private final String adUnitId;
    private final AdFormat adFormat;
    private final int bufferSize;
    private final AdRequest adRequest;

    PreloadConfiguration(Builder b) {
        adUnitId = b.adUnitId;
        adFormat = b.adFormat;
        bufferSize = b.bufferSize;
        adRequest = b.adRequest;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public AdFormat getAdFormat() {
        return adFormat;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public static class Builder {
        private final String adUnitId;
        private final AdFormat adFormat;
        private int bufferSize = 1;
        private AdRequest adRequest;

        public Builder(String adUnitId, AdFormat adFormat) {
            this.adUnitId = adUnitId;
            this.adFormat = adFormat;
        }

        public Builder setBufferSize(int bufferSize) {
            this.bufferSize = bufferSize;
            return this;
        }

        public Builder setAdRequest(AdRequest adRequest) {
            this.adRequest = adRequest;
            return this;
        }

        public PreloadConfiguration build() {
            return new PreloadConfiguration(this);
        }
    }
}
