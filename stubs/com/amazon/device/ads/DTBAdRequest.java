// Stand-in for Amazon Publisher Services (com.amazon.device.ads), served only as an AAR: plain working code with the
// members the app calls. A bid request answers on the main looper: a size without a slot id fails as no-fill, any
// other slot bids 1.0 (price point "p100", see SDKUtilities). Fetches of a non-empty bid load; shows answer opened,
// impression, then closed.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class DTBAdRequest {
    /** The bid every filled request answers (no floor is passed by the app). */
    static final double BID = 1.0;

    private final DTBAdNetworkInfo networkInfo;
    private DTBAdSize[] sizes = new DTBAdSize[0];

    public DTBAdRequest(DTBAdNetworkInfo networkInfo) {
        this.networkInfo = networkInfo;
    }

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes;
    }

    public void loadAd(DTBAdCallback callback) {
        final DTBAdSize size = sizes.length > 0 ? sizes[0] : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (size == null || TextUtils.isEmpty(size.getSlotUUID())) {
                callback.onFailure(new AdError(AdError.ErrorCode.NO_FILL, "No ad for the slot"));
            } else {
                callback.onSuccess(new DTBAdResponse(size, BID));
            }
        });
    }
}
