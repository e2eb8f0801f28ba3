// Stand-in for the ThinkingData SDK instance (cn.thinkingdata.analytics.ThinkingAnalyticsSDK): one instance per
// app id, keeping the tracked events (with the super properties merged in), the user properties as the user_*
// calls leave them, the login id and the auto-track list. Sends nothing anywhere.
package cn.thinkingdata.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class ThinkingAnalyticsSDK {
    public enum AutoTrackEventType { APP_INSTALL, APP_START, APP_END, APP_CRASH }

    public static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();
    public static List<String> ntpServers = new ArrayList<>();

    public final String appId;
    public final String serverUrl;
    public final String deviceId = UUID.randomUUID().toString();
    public String accountId;
    public List<AutoTrackEventType> autoTrack = new ArrayList<>();
    public final JSONObject superProperties = new JSONObject();
    public final JSONObject userProperties = new JSONObject();
    /** Each tracked event: its name and the properties sent with it. */
    public final List<Object[]> events = new ArrayList<>();

    private ThinkingAnalyticsSDK(String appId, String serverUrl) {
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    /** The instance made for this app id, or null before one was made. */
    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId) {
        return instances.get(appId);
    }

    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        ThinkingAnalyticsSDK sdk = instances.get(appId);
        if (sdk == null) {
            sdk = new ThinkingAnalyticsSDK(appId, serverUrl);
            instances.put(appId, sdk);
        }
        return sdk;
    }

    public static ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        return sharedInstance(config.context, config.appId, config.serverUrl);
    }

    public static void calibrateTimeWithNtp(String... servers) {
        // Only stores the server list, whereas the ThinkingData SDK uses it to calibrate event
        // time, which nothing here does.
        ntpServers = Arrays.asList(servers);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDistinctId() {
        return deviceId;
    }

    public void login(String accountId) {
        this.accountId = accountId;
    }

    public synchronized void user_set(JSONObject properties) {
        merge(properties, userProperties, true);
    }

    public synchronized void user_setOnce(JSONObject properties) {
        merge(properties, userProperties, false);
    }

    public synchronized void user_add(JSONObject properties) {
        for (Iterator<String> it = properties.keys(); it.hasNext(); ) {
            String k = it.next();
            try {
                userProperties.put(k, userProperties.optDouble(k, 0) + properties.getDouble(k));
            } catch (Exception e) {
            }
        }
    }

    public synchronized void track(String eventName, JSONObject properties) {
        JSONObject all = new JSONObject();
        merge(superProperties, all, true);
        if (properties != null) {
            merge(properties, all, true);
        }
        events.add(new Object[]{eventName, all});
    }

    public void enableAutoTrack(List<AutoTrackEventType> types) {
        // Only stores the list, and unlike the ThinkingData SDK, no install, start, end or crash
        // events are ever tracked.
        autoTrack = types;
    }

    public synchronized void setSuperProperties(JSONObject properties) {
        merge(properties, superProperties, true);
    }

    public synchronized void unsetSuperProperty(String key) {
        superProperties.remove(key);
    }

    public synchronized void clearSuperProperties() {
        for (Iterator<String> it = superProperties.keys(); it.hasNext(); ) {
            it.next();
            it.remove();
        }
    }

    public TDPresetProperties getPresetProperties() {
        return new TDPresetProperties();
    }

    private static void merge(JSONObject from, JSONObject to, boolean overwrite) {
        for (Iterator<String> it = from.keys(); it.hasNext(); ) {
            String k = it.next();
            if (overwrite || !to.has(k)) {
                try {
                    to.put(k, from.get(k));
                } catch (Exception e) {
                }
            }
        }
    }
}
