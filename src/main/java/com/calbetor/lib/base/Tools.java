/*
 * Collects helpers for device, locale, package and manifest meta-data queries, plus a private
 * preferences file holding a generated device id and the account id. The meta-data and
 * package-info lookups catch failures and return "", 0 or null instead of throwing.
 * requestAdvertisingId runs its blocking lookup on ThreadPool and posts the result back to the
 * main looper.
 */
package com.calbetor.lib.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityThread;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Device, app and setting helpers of the library.
 */
public final class Tools {
    /**
     * A file separate from the one LocalDataManger uses; it holds device_id and user_id.
     */
    private static final String PREFS = "calbetor_tools";

    private Tools() {
    }

    /** Width and height in pixels. */
    public static class WindowSize {
        public int width;
        public int height;
    }

    /**
     * Class.forName also runs the class's static initializer; any Throwable, including a linkage
     * error, counts as not loadable.
     */
    public static boolean canGetClass(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static float double2float(double value) {
        return (float) value;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest for positive values: 10 dp at density 2.75
        // gives 27.5 + 0.5, which becomes 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 1.0 gives "1", 0.50 gives "0.5". */
    public static String formatEventKey(double value) {
        // BigDecimal.valueOf starts from the double's shortest decimal form, so 0.1 stays "0.1".
        // toPlainString avoids exponent form: 100.0 strips to 1E+2 but prints as "100".
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    /**
     * The URL the app's setting (manifest meta-data named by key) gives for that key, or "".
     */
    public static String getConfigUrl(Context context, String key) {
        Bundle metaData = getMetaData(context);
        if (metaData == null) {
            return "";
        }
        Object value = metaData.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * null either when the lookup fails or when the manifest has no meta-data; callers treat both
     * the same.
     */
    static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getCurrentTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /** Whole calendar days from one time to another (milliseconds), in the local time zone. */
    public static int getDataGapCount(long from, long to) {
        Calendar start = dayStart(from);
        Calendar end = dayStart(to);
        // Both ends are moved to local midnight, so times on the same date give 0 whatever the
        // hour. Rounding absorbs 23- or 25-hour days at daylight-saving changes: a 23-hour gap is
        // 0.958 days and rounds to 1. A to earlier than from gives a negative count.
        return (int) Math.round((end.getTimeInMillis() - start.getTimeInMillis()) / 86400000d);
    }

    private static Calendar dayStart(long time) {
        // Uses the default time zone, so day boundaries follow the device setting at call time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /** A random id made once per installation. */
    public static String getDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString("device_id", "");
        // The UUID is generated only when none is stored, so it persists across restarts but not
        // past cleared app data or a reinstall.
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public static String getDeviceOS() {
        return "Android";
    }

    public static int getGameBuildCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getGameVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Returns the versionName string; "" when it is unavailable.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** The launcher activity's class name in Activity.getLocalClassName() form. */
    public static String getLaunchClassName(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = intent == null ? null : intent.getComponent();
        if (component == null) {
            return "";
        }
        String pkg = context.getPackageName();
        String cls = component.getClassName();
        // Strips the package prefix only when a dot follows it: package com.a.game with class
        // com.a.game.ui.Main gives "ui.Main", while com.a.gamex.Main is returned whole.
        if (cls.startsWith(pkg) && cls.length() > pkg.length() && cls.charAt(pkg.length()) == '.') {
            return cls.substring(pkg.length() + 1);
        }
        return cls;
    }

    public static String getMD5(String text) {
        try {
            // Gives 32 lowercase hex characters; a null text throws inside the try and yields "".
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking gives the unsigned value, so byte -1 prints as "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneMode() {
        return Build.MODEL;
    }

    /** This library's version, from the app setting "plugin_version". */
    public static String getPluginVersion(Context context) {
        Bundle metaData = getMetaData(context);
        Object value = metaData == null ? null : metaData.get("plugin_version");
        return value == null ? "" : String.valueOf(value);
    }

    /** This library's version code, from the app setting "plugin_version_code". */
    public static int getPluginVersionCode(Context context) {
        Bundle metaData = getMetaData(context);
        // Bundle.getInt returns 0 when the key is missing or not stored as an int.
        return metaData == null ? 0 : metaData.getInt("plugin_version_code", 0);
    }

    public static String getSysCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** The account id set by setUserId, or "". */
    public static String getUserId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("user_id", "");
    }

    public static String getUserId() {
        // Needs no Context; returns "" while no application is running in this process.
        Application app = ActivityThread.currentApplication();
        return app == null ? "" : getUserId(app);
    }

    public static void setUserId(Activity activity, String userId) {
        // Stored with apply(), so getUserId sees the value at once.
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("user_id", userId).apply();
    }

    public static WindowSize getWindowSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowSize size = new WindowSize();
        size.width = metrics.widthPixels;
        size.height = metrics.heightPixels;
        return size;
    }

    public static void gotoUrl(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets a non-Activity Context start the viewer; if no app handles the URL,
            // the exception is printed and nothing else happens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** True when this process is the one named processName. */
    public static boolean inProcess(Context context, String processName) {
        // When the platform gives no name, the running-process list is searched for this pid.
        String current = Application.getProcessName();
        if (current == null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == Process.myPid()) {
                        current = info.processName;
                    }
                }
            }
        }
        // A null processName never matches.
        return processName != null && processName.equals(current);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Tests only the active network's connected state, not whether a server can be reached.
        return info != null && info.isConnected();
    }

    public static boolean isPortrait(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /** Reads the advertising id off the main thread and hands it back on the main thread. */
    public static void requestAdvertisingId(final Context context, final OnCallBackListener listener) {
        ThreadPool.addTask(new Runnable() {
            @Override
            public void run() {
                String id = "";
                try {
                    // getAdvertisingIdInfo blocks, so it runs on the pool; after any failure, or
                    // with no id available, the listener gets "".
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    if (info != null && info.getId() != null) {
                        id = info.getId();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String result = id;
                // Posting through the main looper makes the listener run on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onCallBack(result);
                        }
                    }
                });
            }
        });
    }
}
