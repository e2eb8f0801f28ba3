// Stand-in for IronSource Ad Quality (com.ironsource.adqualitysdk.sdk), served only as an AAR: keeps the
// configuration it is given and does nothing else.
package com.ironsource.adqualitysdk.sdk;

public class IronSourceAdQuality {
    private static final IronSourceAdQuality instance = new IronSourceAdQuality();
    private ISAdQualityConfig config;

    public static IronSourceAdQuality getInstance() {
        return instance;
    }

    public void setConfig(ISAdQualityConfig config) {
        this.config = config;
    }
}
