// Stand-in for IronSource Ad Quality (com.ironsource.adqualitysdk.sdk), served only as an AAR: keeps the
// configuration it is given and does nothing else.
package com.ironsource.adqualitysdk.sdk;

public class ISAdQualityConfig {
    private final String userId;

    ISAdQualityConfig(String userId) {
        this.userId = userId;
    }

    public static class Builder {
        private String userId;

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public ISAdQualityConfig build() {
            return new ISAdQualityConfig(userId);
        }
    }
}
