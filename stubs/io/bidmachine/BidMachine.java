// Stand-in for the BidMachine SDK (io.bidmachine), served only as an AAR: plain working code with the members the app
// calls. A load answers on the main looper: an empty placement id (or, with none set, an empty source id) fails as
// no-fill (code 103), any other loads with an auction price equal to the highest price floor passed in, else 1.0.
// Shows answer impression, then closed (rewarded: the reward before closed).
package io.bidmachine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BidMachine {
    private static boolean initialized;
    private static String sourceId;
    private static boolean consent;
    private static String consentString;
    private static boolean subjectToGDPR;
    private static boolean coppa;
    private static boolean testMode;

    public static void initialize(Context context, String id, InitializationCallback callback) {
        sourceId = id;
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            if (callback != null) {
                callback.onInitialized();
            }
        });
    }

    public static String getSourceId() {
        return sourceId;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setConsentConfig(boolean hasConsent, String consentStr) {
        consent = hasConsent;
        consentString = consentStr;
    }

    public static boolean hasConsent() {
        return consent;
    }

    public static void setSubjectToGDPR(boolean value) {
        subjectToGDPR = value;
    }

    public static void setCoppa(boolean value) {
        coppa = value;
    }

    public static void setTestMode(boolean value) {
        testMode = value;
    }

    public static boolean isTestMode() {
        return testMode;
    }
}
