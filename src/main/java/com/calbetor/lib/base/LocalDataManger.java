/*
 * Keeps the library's persistent values in one private SharedPreferences file behind a lazily
 * created singleton. Every accessor goes through prefs(), which finds a Context: the running
 * application, or else the last one handed to a Context-taking method. Scalars are written one key
 * at a time with apply(). JSON values are parsed once, cached by key, and written back by setJson
 * or, in bulk, by saveLocalConfig. With no Context at all, reads return their defaults and writes
 * are dropped.
 */
package com.calbetor.lib.base;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The library's local store: every value is kept in the app's SharedPreferences, so it reads back
 * after a restart. JSON values are handed out as live objects that callers may change in place;
 * saveLocalConfig writes them back.
 */
public class LocalDataManger {
    /**
     * Held in memory only and never written to the file, so both flags start false in every new
     * process.
     */
    public static boolean IsInEu = false;
    public static boolean isOnLinePlay = false;

    private static final String PREFS = "calbetor_local_data";
    /**
     * Built on the first getInstance call; the synchronized accessor keeps two threads from
     * building two instances.
     */
    private static LocalDataManger instance;

    /**
     * Fallback for prefs() when ActivityThread.currentApplication() yields null; the application
     * context is kept when one exists.
     */
    private Context lastContext;
    /**
     * The preferences object that the JSON cache and oldDevice were computed for; prefs() compares
     * against it to know when to rebuild them.
     */
    private SharedPreferences loadedFrom;
    /**
     * Entries are the very objects getJson returns, so edits that callers make in place land here.
     */
    private final Map<String, JSONObject> jsonValues = new HashMap<>();
    private boolean oldDevice;

    private LocalDataManger() {
    }

    public static synchronized LocalDataManger getInstance() {
        if (instance == null) {
            instance = new LocalDataManger();
        }
        return instance;
    }

    /**
     * On first resolution, or whenever a different object comes back, this clears the JSON cache
     * and recomputes oldDevice. It also stamps install_time, so the first successful call of any
     * accessor records the install time.
     */
    private synchronized SharedPreferences prefs() {
        Context context = ActivityThread.currentApplication();
        if (context == null) {
            context = lastContext;
        }
        if (context == null) {
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (sp != loadedFrom) {
            loadedFrom = sp;
            jsonValues.clear();
            // A device is old when an earlier run already stored its install time.
            oldDevice = sp.contains("install_time");
            if (!oldDevice) {
                // apply() updates the in-memory map at once, so getInstallTime right after this
                // returns the stamped value, not its default.
                sp.edit().putLong("install_time", System.currentTimeMillis()).apply();
            }
        }
        return sp;
    }

    /**
     * Records the application context as the fallback, then calls prefs() so the file is resolved
     * and install_time stamped before the caller's read or write.
     */
    private synchronized void remember(Context context) {
        if (context != null) {
            lastContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        prefs();
    }

    private String getString(String key, String def) {
        SharedPreferences sp = prefs();
        return sp == null ? def : sp.getString(key, def);
    }

    private void putString(String key, String value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    private int getInt(String key, int def) {
        SharedPreferences sp = prefs();
        return sp == null ? def : sp.getInt(key, def);
    }

    private void putInt(String key, int value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }

    private long getLong(String key, long def) {
        SharedPreferences sp = prefs();
        return sp == null ? def : sp.getLong(key, def);
    }

    private void putLong(String key, long value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putLong(key, value).apply();
        }
    }

    private double getDouble(String key, double def) {
        SharedPreferences sp = prefs();
        // A double is stored as the long holding its raw IEEE 754 bits; for example, 1.5 is stored
        // as 0x3FF8000000000000 and decodes back to exactly 1.5. contains() is checked first
        // because a missing key would otherwise decode the long 0 to 0.0 instead of the caller's
        // default.
        return sp == null || !sp.contains(key) ? def : Double.longBitsToDouble(sp.getLong(key, 0));
    }

    private void putDouble(String key, double value) {
        putLong(key, Double.doubleToRawLongBits(value));
    }

    private boolean getBoolean(String key, boolean def) {
        SharedPreferences sp = prefs();
        return sp == null ? def : sp.getBoolean(key, def);
    }

    private void putBoolean(String key, boolean value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    /**
     * Parses the stored string on first use and caches the result; a missing key yields {} and an
     * unparsable one an empty object, which is cached too. If no file is reachable, the empty
     * object is still cached, but the first prefs() call that finds the file clears it, because
     * loadedFrom was null.
     */
    private synchronized JSONObject getJson(String key) {
        SharedPreferences sp = prefs();
        JSONObject value = jsonValues.get(key);
        if (value == null) {
            try {
                value = new JSONObject(sp == null ? "{}" : sp.getString(key, "{}"));
            } catch (Exception e) {
                value = new JSONObject();
            }
            jsonValues.put(key, value);
        }
        return value;
    }

    /**
     * A null value becomes an empty object, so the cache never holds null and the stored text is
     * "{}". The cache entry is updated even when no file is reachable, but prefs() drops it when
     * it first finds the file.
     */
    private synchronized void setJson(String key, JSONObject value) {
        if (value == null) {
            value = new JSONObject();
        }
        SharedPreferences sp = prefs();
        jsonValues.put(key, value);
        if (sp != null) {
            sp.edit().putString(key, value.toString()).apply();
        }
    }

    // ---- whole config ----

    public void readLocalConfig(Context context) {
        // Each getter reads lazily, so this only records the Context and resolves the file.
        remember(context);
    }

    /**
     * Writes every cached JSON object in one editor and one apply(), which is how in-place edits
     * to objects from getJson reach storage; scalars were already stored by their setters.
     */
    public synchronized void saveLocalConfig(Context context) {
        remember(context);
        SharedPreferences sp = prefs();
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        for (Map.Entry<String, JSONObject> entry : jsonValues.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue().toString());
        }
        editor.apply();
    }

    /**
     * prefs() runs first so oldDevice matches the current file; with no Context it keeps its last
     * value, false if no file was ever found.
     */
    public boolean isOldDevice() {
        prefs();
        return oldDevice;
    }

    // ---- stored documents ----

    public String readAdConfig(Context context) {
        // Every document accessor records its Context first, so these work even before the
        // application is reported; a missing document reads as "".
        remember(context);
        return getString("ad_config", "");
    }

    public void saveAdConfig(Context context, String config) {
        remember(context);
        putString("ad_config", config);
    }

    public String readOrderConfig(Context context) {
        remember(context);
        return getString("order_config", "");
    }

    public void saveOrderConfig(Context context, String config) {
        remember(context);
        putString("order_config", config);
    }

    public String readPayingCache(Context context) {
        remember(context);
        return getString("paying_cache", "");
    }

    public void savePayingCache(Context context, String cache) {
        remember(context);
        putString("paying_cache", cache);
    }

    public String readShopServeConfig(Context context) {
        remember(context);
        return getString("shop_serve_config", "");
    }

    public void saveShopServeConfig(Context context, String config) {
        remember(context);
        putString("shop_serve_config", config);
    }

    // ---- user and attribution ----

    public int getPolicyAge() {
        return getInt("policy_age", 0);
    }

    public void setPolicyAge(int age) {
        putInt("policy_age", age);
    }

    public String getAdjustAdId() {
        return getString("adjust_ad_id", "");
    }

    public void setAdjustAdId(String adId) {
        putString("adjust_ad_id", adId);
    }

    public JSONObject getAdjustEventToken() {
        return getJson("adjust_event_token");
    }

    public void setAdjustEventToken(JSONObject tokens) {
        setJson("adjust_event_token", tokens);
    }

    public String getDeepLinkUrl() {
        return getString("deep_link_url", "");
    }

    public void setDeepLinkUrl(String url) {
        putString("deep_link_url", url);
    }

    public String getAdjustDeepLinkUrl() {
        return getString("adjust_deep_link_url", "");
    }

    public void setAdjustDeepLinkUrl(String url) {
        putString("adjust_deep_link_url", url);
    }

    public String getInstallReference() {
        return getString("install_reference", "");
    }

    public void setInstallReference(String referrer) {
        putString("install_reference", referrer);
    }

    public String getGroupA() {
        return getString("group_a", "");
    }

    public void setGroupA(String group) {
        putString("group_a", group);
    }

    public String getGroupC() {
        return getString("group_c", "");
    }

    public void setGroupC(String group) {
        putString("group_c", group);
    }

    public void setBindTes(boolean bind) {
        putBoolean("bind_tes", bind);
    }

    public String getUid2Token() {
        return getString("uid2_token", "");
    }

    public void setUid2Token(String token) {
        putString("uid2_token", token);
    }

    // ---- days and online time ----

    public long getInstallTime() {
        // The default applies only when no Context can be found; otherwise prefs() has already
        // stamped install_time before this read.
        return getLong("install_time", System.currentTimeMillis());
    }

    public long getCalculateDateCD() {
        return getLong("calculate_date_cd", 0);
    }

    public void setCalculateDateCD(long cd) {
        putLong("calculate_date_cd", cd);
    }

    public long getLastOpenDate() {
        return getLong("last_open_date", 0);
    }

    public void setLastOpenDate(long date) {
        putLong("last_open_date", date);
    }

    public void setCurrentOpenData(long date) {
        putLong("current_open_date", date);
    }

    public int getPlayDay() {
        return getInt("play_day", 0);
    }

    public void setPlayDay(int day) {
        putInt("play_day", day);
    }

    public int getRetentionDay() {
        return getInt("retention_day", 0);
    }

    public void setRetentionDay(int day) {
        putInt("retention_day", day);
    }

    public int getOnLineCount() {
        return getInt("online_count", 0);
    }

    public void setOnLineCount(int count) {
        putInt("online_count", count);
    }

    public Double getOnLineAllTime() {
        return getDouble("online_all_time", 0d);
    }

    public void setOnLineAllTime(Double time) {
        // Null is stored as 0, so a null argument cannot throw when unboxed.
        putDouble("online_all_time", time == null ? 0d : time);
    }

    // ---- UA events ----

    public JSONObject getTFEventData() {
        return getJson("tf_event_data");
    }

    public void setTFEventData(JSONObject data) {
        setJson("tf_event_data", data);
    }

    public String getTFEventData_platform() {
        return getString("tf_event_data_platform", "");
    }

    public void setTFEventData_platform(String platforms) {
        putString("tf_event_data_platform", platforms);
    }

    public JSONObject getTFEventValue() {
        return getJson("tf_event_value");
    }

    public void setTFEventValue(JSONObject value) {
        setJson("tf_event_value", value);
    }

    public int getUaAdjustEventWindowPeriod() {
        // 8 comes back until setUaAdjustEventWindowPeriod stores another value.
        return getInt("ua_adjust_event_window_period", 8);
    }

    public void setUaAdjustEventWindowPeriod(int days) {
        putInt("ua_adjust_event_window_period", days);
    }

    public boolean isReadOldData() {
        return getBoolean("read_old_data", false);
    }

    /** Marks a dynamic event name as sent. */
    public void setDynamicEventName(String name) {
        // Keeps one boolean per name: the name "level_5" is stored under the key
        // "dynamic_event_level_5", and a null name becomes "dynamic_event_null" through string
        // concatenation.
        putBoolean("dynamic_event_" + name, true);
    }

    public boolean getDynamicEventName(String name) {
        return getBoolean("dynamic_event_" + name, false);
    }

    // ---- ads ----

    public boolean isFirstTracking() {
        // true on a fresh install until setFirstTracking(false) is stored; isFirstPurchaseTracking
        // follows the same rule.
        return getBoolean("first_tracking", true);
    }

    public void setFirstTracking(boolean first) {
        putBoolean("first_tracking", first);
    }

    public double getFirebaseADImpressToTalPrices() {
        return getDouble("firebase_ad_impress_total", 0d);
    }

    public void setFirebaseADImpressToTalPrices(double total) {
        putDouble("firebase_ad_impress_total", total);
    }

    public JSONObject getEcpmEventData() {
        return getJson("ecpm_event_data");
    }

    public void setEcpmEventData(JSONObject data) {
        setJson("ecpm_event_data", data);
    }

    public JSONObject getFirebaseADTotalPrices() {
        return getJson("firebase_ad_total_prices");
    }

    public void setFirebaseADTotalPrices(JSONObject prices) {
        setJson("firebase_ad_total_prices", prices);
    }

    public JSONObject getFacebookADTotalPrices() {
        return getJson("facebook_ad_total_prices");
    }

    public void setFacebookADTotalPrices(JSONObject prices) {
        setJson("facebook_ad_total_prices", prices);
    }

    public JSONObject getAppsflyerADTotalPrices() {
        return getJson("appsflyer_ad_total_prices");
    }

    public void setAppsflyerADTotalPrices(JSONObject prices) {
        setJson("appsflyer_ad_total_prices", prices);
    }

    public double getADLtvTotalPrice() {
        return getDouble("ad_ltv_total_price", 0d);
    }

    public void setADLtvTotalPrice(double total) {
        putDouble("ad_ltv_total_price", total);
    }

    public JSONObject getADLtvLog() {
        return getJson("ad_ltv_log");
    }

    public void setADLtvLog(JSONObject log) {
        setJson("ad_ltv_log", log);
    }

    // ---- purchases ----

    public boolean isFirstPurchaseTracking() {
        return getBoolean("first_purchase_tracking", true);
    }

    public void setFirstPurchaseTracking(boolean first) {
        putBoolean("first_purchase_tracking", first);
    }

    public int getPurchaseCount() {
        return getInt("purchase_count", 0);
    }

    public void setPurchaseCount(int count) {
        putInt("purchase_count", count);
    }

    public double getPurchaseSum() {
        // Stored as raw double bits like the other totals, so the sum keeps full precision between
        // runs.
        return getDouble("purchase_sum", 0d);
    }

    public void setPurchaseSum(double sum) {
        putDouble("purchase_sum", sum);
    }
}
