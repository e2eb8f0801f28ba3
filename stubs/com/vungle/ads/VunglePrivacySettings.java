// Stand-in for the Vungle privacy settings: keeps the GDPR and CCPA status.
package com.vungle.ads;

public class VunglePrivacySettings {
    public static Boolean gdprOptIn;
    public static String gdprMessageVersion;
    public static Boolean ccpaStatus;

    public static void setGDPRStatus(boolean optIn, String messageVersion) {
        gdprOptIn = optIn;
        gdprMessageVersion = messageVersion;
    }

    public static void setCCPAStatus(boolean status) {
        ccpaStatus = status;
    }
}
