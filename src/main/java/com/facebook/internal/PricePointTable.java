package com.facebook.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * Amazon APS price points: maps the price point string of a bid response (SDKUtilities.getPricePoint)
 * to the price used in the mediation. The key is "p" followed by the price in cents, so "p150" is 1.5.
 */
public class PricePointTable {
    public static final Map<String, Double> pricePoints = new HashMap<>();

    /**
     * Fills the table once, for prices from 0.01 to 100.00 in steps of one cent.
     */
    public static void loadPricePoints() {
        if (!pricePoints.isEmpty()) {
            return;
        }
        for (int cents = 1; cents <= 10000; cents++) {
            pricePoints.put("p" + cents, cents / 100d);
        }
    }
}
