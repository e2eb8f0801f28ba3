// Stand-in for Amazon Publisher Services (com.amazon.device.ads), served only as an AAR: plain working code with the
// members the app calls. A bid request answers on the main looper: a size without a slot id fails as no-fill, any
// other slot bids 1.0 (price point "p100", see SDKUtilities). Fetches of a non-empty bid load; shows answer opened,
// impression, then closed.
package com.amazon.device.ads;

public class DTBAdSize {
    private final int width;
    private final int height;
    private final String slotUUID;

    public DTBAdSize(int width, int height, String slotUUID) {
        this.width = width;
        this.height = height;
        this.slotUUID = slotUUID;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getSlotUUID() {
        return slotUUID;
    }

    public static class DTBInterstitialAdSize extends DTBAdSize {
        public DTBInterstitialAdSize(String slotUUID) {
            super(9999, 9999, slotUUID);
        }
    }

    public static class DTBVideo extends DTBAdSize {
        public DTBVideo(int width, int height, String slotUUID) {
            super(width, height, slotUUID);
        }
    }
}
