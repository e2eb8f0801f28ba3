// Stand-in for the IronSource init request (app key and legacy ad formats).
package com.unity3d.ironsourceads;

import java.util.List;

public class InitRequest {
    public final String appKey;
    public final List<IronSourceAds.AdFormat> legacyAdFormats;

    private InitRequest(String appKey, List<IronSourceAds.AdFormat> formats) {
        this.appKey = appKey;
        this.legacyAdFormats = formats;
    }

    public static class Builder {
        private final String appKey;
        private List<IronSourceAds.AdFormat> formats;

        public Builder(String appKey) {
            this.appKey = appKey;
        }

        public Builder withLegacyAdFormats(List<IronSourceAds.AdFormat> formats) {
            this.formats = formats;
            return this;
        }

        public InitRequest build() {
            return new InitRequest(appKey, formats);
        }
    }
}
