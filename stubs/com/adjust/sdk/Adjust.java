// Stand-in for the Adjust SDK (com.adjust.sdk.Adjust): keeps what it is sent (config, events, deep links,
// push token, sharing settings) for tests to read and sends nothing anywhere. After initSdk it answers as an
// attribution server would for an install without a campaign: an adid and an "Organic" attribution, posted on
// the main looper.
package com.adjust.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Adjust {
    public static AdjustConfig config;
    public static String adid;
    public static AdjustAttribution attribution;
    public static String pushToken;
    public static final List<AdjustEvent> trackedEvents = new ArrayList<>();
    public static final List<AdjustDeeplink> deeplinks = new ArrayList<>();
    public static final List<AdjustThirdPartySharing> thirdPartySharings = new ArrayList<>();

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void initSdk(AdjustConfig adjustConfig) {
        config = adjustConfig;
        post(() -> {
            if (adid == null) {
                adid = UUID.randomUUID().toString().replace("-", "");
            }
            if (attribution == null) {
                AdjustAttribution organic = new AdjustAttribution();
                organic.network = "Organic";
                organic.trackerName = "Organic";
                setAttribution(organic);
            }
        });
    }

    /** An attribution change as the server reports it: the config's listener hears it. */
    private static void setAttribution(AdjustAttribution newAttribution) {
        attribution = newAttribution;
        if (config != null && config.attributionChangedListener != null) {
            config.attributionChangedListener.onAttributionChanged(newAttribution);
        }
    }

    public static void trackEvent(AdjustEvent event) {
        trackedEvents.add(event);
    }

    public static void getAdid(OnAdidReadListener listener) {
        post(() -> listener.onAdidRead(adid));
    }

    public static void getAttribution(OnAttributionReadListener listener) {
        post(() -> listener.onAttributionRead(attribution));
    }

    public static void processDeeplink(AdjustDeeplink deeplink, Context context) {
        deeplinks.add(deeplink);
    }

    public static void setPushToken(String token, Context context) {
        pushToken = token;
    }

    public static void trackThirdPartySharing(AdjustThirdPartySharing sharing) {
        thirdPartySharings.add(sharing);
    }
}
