// Stand-in for PubMatic OpenWrap's reward item.
package com.pubmatic.sdk.openwrap.core;

public class POBReward {
    public final String currencyType;
    public final int amount;

    public POBReward(String currencyType, int amount) {
        this.currencyType = currencyType;
        this.amount = amount;
    }
}
