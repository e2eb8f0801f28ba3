// Stand-in for Amazon Publisher Services (com.amazon.device.ads), served only as an AAR: plain working code with the
// members the app calls. A bid request answers on the main looper: a size without a slot id fails as no-fill, any
// other slot bids 1.0 (price point "p100", see SDKUtilities). Fetches of a non-empty bid load; shows answer opened,
// impression, then closed.
package com.amazon.device.ads;

public class SDKUtilities {
    /** The response's price point: "p" and the bid in cents (1.0 gives "p100"). */
    public static String getPricePoint(DTBAdResponse response) {
        return "p" + Math.round(response.price * 100);
    }

    /** The bid info a banner view or interstitial fetches: the slot and the creative id. */
    public static String getBidInfo(DTBAdResponse response) {
        return response.size.getSlotUUID() + ":" + response.getCrid();
    }
}
