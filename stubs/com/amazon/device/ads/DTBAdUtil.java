// Stand-in for Amazon Publisher Services (com.amazon.device.ads), served only as an AAR: plain working code with the
// members the app calls. A bid request answers on the main looper: a size without a slot id fails as no-fill, any
// other slot bids 1.0 (price point "p100", see SDKUtilities). Fetches of a non-empty bid load; shows answer opened,
// impression, then closed.
package com.amazon.device.ads;

import android.os.Bundle;

public class DTBAdUtil {
    public static Bundle createAdMobBannerRequestBundle(String slotUUID, int width, int height) {
        Bundle b = new Bundle();
        b.putString("amazon_custom_event_slot_uuid", slotUUID);
        b.putInt("amazon_custom_event_width", width);
        b.putInt("amazon_custom_event_height", height);
        return b;
    }

    public static Bundle createAdMobInterstitialRequestBundle(String slotUUID) {
        Bundle b = new Bundle();
        b.putString("amazon_custom_event_slot_uuid", slotUUID);
        return b;
    }

    public static Bundle createAdMobInterstitialVideoRequestBundle(String slotUUID) {
        Bundle b = createAdMobInterstitialRequestBundle(slotUUID);
        b.putBoolean("amazon_custom_event_is_video", true);
        return b;
    }
}
