// Stand-in for Amazon Publisher Services (com.amazon.device.ads), served only as an AAR: plain working code with the
// members the app calls. A bid request answers on the main looper: a size without a slot id fails as no-fill, any
// other slot bids 1.0 (price point "p100", see SDKUtilities). Fetches of a non-empty bid load; shows answer opened,
// impression, then closed.
package com.amazon.device.ads;

import java.util.UUID;

public class DTBAdResponse {
    final DTBAdSize size;
    final double price;
    private final String crid = UUID.randomUUID().toString();

    DTBAdResponse(DTBAdSize size, double price) {
        this.size = size;
        this.price = price;
    }

    public String getCrid() {
        return crid;
    }
}
