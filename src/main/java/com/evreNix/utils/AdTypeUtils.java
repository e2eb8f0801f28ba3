package com.evreNix.utils;

/**
 * Ad formats: the key the ad config lists them under, the zone code the controllers report, and the
 * number the game passes in enableAdWithTypes. The original keys and numbers are not recoverable:
 * the numbers follow the zone codes (a1 interstitial, a2 banner, a5 rewarded, a7 in-game, a8 open).
 */
public class AdTypeUtils {

    public enum AdType {
        ETInterstitial("interstitial", "a1", 1),
        ETBanner("banner", "a2", 2),
        ETRewardVideo("rewardvideo", "a5", 5),
        ETInGame("ingame", "a7", 7),
        ETOpen("open", "a8", 8);

        private final String key;
        private final String zoneId;
        private final int value;

        AdType(String key, String zoneId, int value) {
            this.key = key;
            this.zoneId = zoneId;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getZoneId() {
            return zoneId;
        }
    }

    public enum EventType {
        ETOpen, ETInterstitial
    }

    /** The type listed under key; keys that start with the open key are open ads. Else null. */
    public static AdType getAdType(String key) {
        for (AdType type : AdType.values()) {
            if (type.key.equals(key)) {
                return type;
            }
        }
        if (key != null && key.startsWith(AdType.ETOpen.key)) {
            return AdType.ETOpen;
        }
        return null;
    }

    public static AdType fromValue(int value) {
        for (AdType type : AdType.values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
