/*
 * Static bridge methods that the Unity side calls to read device, app, locale, battery and display
 * information, to open system intents (alerts, mail, sharing, links), and to forward data to
 * Crashlytics, Helpshift and the vibrator. Nearly every method reaches the platform through the
 * static UnityPlayerActivity.app, so that activity must be set before these methods run; only
 * createLaunch checks it for null. Some results go back to Unity asynchronously via
 * UnityPlayer.UnitySendMessage to the SDKMessenger object, not as return values. The vibration
 * methods share the static vEffectSupports cache, and initBattery's receiver fills batteryLevel
 * for getBatteryLevel.
 */
package com.zenbevio.csharp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.helpshift.HelpshiftAuthenticationFailureReason;
import com.helpshift.HelpshiftEventsListener;
import com.calbetor.lib.base.DisplayMarginSize;
import com.calbetor.lib.base.HookInspect;
import com.calbetor.lib.base.NotchUtils;
import com.calbetor.lib.base.SharedPreferencesUtils;
import com.calbetor.lib.base.Tools;
import com.calbetor.lib.firebase.FirebaseHelper;
import com.zenbevio.utils.PSNative;
import com.zenbevio.utils.PSNetwork;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeManager
{
    /**
     * 用来存储设备所支持的震动类型
     */
    private static Map<Integer, Boolean> vEffectSupports = new HashMap<>();
    /**
     * 用来存储我们要使用的所有震动类型
     */
    private static int[] vEffectUseTypes = {
            2,
            5
    };

    /**
     * Building and showing the dialog is posted to the UI thread, so this may be called from any
     * thread, and it returns before the dialog appears. The OK listener is empty because a
     * positive button already dismisses the dialog when clicked.
     */
    public static void showAlertDialog(final String title, final String message)
    {
        UnityPlayerActivity.app.runOnUiThread(new Runnable()
        {
            public void run()
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayerActivity.app);
                builder.setTitle(title);
                builder.setMessage(message);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {

                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }

    public static String getAppPackageName()
    {
        return UnityPlayerActivity.app.getPackageName();
    }

    public static void activatedApp()
    {
    }

    public static void completedTutorial()
    {
    }

    public static void openCrossPromotion(String adsName, String className)
    {
    }

    public static void rated()
    {
    }

    public static void showFirebaseADPN()
    {
    }

    public static void setNativeCall()
    {
    }

    public static String getAppName()
    {
        String appName = "";
        try
        {
            // loadLabel resolves the manifest label; any failure leaves the empty string.
            appName = UnityPlayerActivity.app.getApplicationInfo().loadLabel(UnityPlayerActivity.app.getPackageManager()).toString();
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return appName;
    }

    public static String getDispalyMarginMethod()
    {
        // API 26 and 27 predate the platform display-cutout API added in API 28, so only those
        // levels use the vendor-specific notch checks; every other level goes to
        // NotchUtils.getDisplayMargin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
        {
            return getDisplayMarginSize(UnityPlayerActivity.app);
        }
        else
        {
            return NotchUtils.getDisplayMargin(UnityPlayerActivity.app);
        }
    }

    private static String getDisplayMarginSize(Activity activity)
    {
        DisplayMarginSize marginSize = new DisplayMarginSize();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
        {
            // Only four lowercased Build.BRAND values are checked; any other brand, or one whose
            // check finds no notch, keeps the freshly constructed DisplayMarginSize.
            switch (Build.BRAND.toLowerCase())
            {
                case "huawei":
                    if (NotchUtils.hasNotchAtEMUI(activity))
                    {
                        marginSize = NotchUtils.getNotchSizeAtEMUI(activity);
                    }
                    break;
                case "xiaomi":
                    if (NotchUtils.hasNotchAtMIUI(activity))
                    {
                        marginSize = NotchUtils.getNotchSizeAtMIUI(activity);
                    }
                    break;
                case "oppo":
                    if (NotchUtils.hasNotchAtOPPO(activity))
                    {
                        marginSize = NotchUtils.getNotchSizeAtOPPO(activity);
                    }
                    break;
                case "vivo":
                    if (NotchUtils.hasNotchAtVIVO(activity))
                    {
                        marginSize = NotchUtils.getNotchSizeAtVIVO(activity);
                    }
                    break;
            }
        }

        // The order is top, left, bottom, right, separated by slashes: a top of 80 with other
        // sides 0 gives "80/0/0/0".
        return marginSize.getTop() + "/" + marginSize.getLeft() + "/" + marginSize.getBootom() + "/" + marginSize.getRight();
    }

    public static String getVersionCode()
    {
        String versionCode = "";
        try
        {
            PackageManager packageManager = UnityPlayerActivity.app.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(UnityPlayerActivity.app.getPackageName(), 0);
            // This returns versionName, the display string, not the integer versionCode; an
            // unknown package leaves "".
            versionCode = packageInfo.versionName;
        }
        catch(PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return versionCode;
    }

    public static String getOSVersion()
    {
        return Build.VERSION.RELEASE;
    }

    public static int getOSSDKVersion(){
        return Build.VERSION.SDK_INT;
    }

    public static void openURL(String URL)
    {
        PSNative.openURL(URL);
    }

    /**
     * Overwritten on every getDeviceID call, which always rereads the preference first, so it
     * holds only the last returned value.
     */
    private static String device_id;
    public static String getDeviceID()
    {
        // The ID is persisted in the "app_data" preferences under "ANDROID_ID", so once one is
        // stored, later calls return it without reading Settings or Tools.
        SharedPreferencesUtils preferencesUtils = new SharedPreferencesUtils(UnityPlayerActivity.app, "app_data");
        device_id = preferencesUtils.get("ANDROID_ID", "");
        if (TextUtils.isEmpty(device_id))
        {
            String androidId = Settings.Secure.getString(UnityPlayerActivity.app.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // One fixed ANDROID_ID value is rejected and not stored, leaving device_id empty so
            // the fallback below runs. A null androidId passes this test and is assigned, and
            // TextUtils.isEmpty then treats it as empty too.
            if (!TextUtils.equals(androidId, "9774d56d682e549c"))
            {
                device_id = androidId;
                preferencesUtils.put("ANDROID_ID", device_id).apply();
            }
        }

        if (TextUtils.isEmpty(device_id))
        {
            // The Tools fallback is stored as well, so it is reused on later calls.
            device_id = Tools.getDeviceId(UnityPlayerActivity.app);
            preferencesUtils.put("ANDROID_ID", device_id).apply();
        }

        return device_id;
    }

    public static String getOpenUDID()
    {
        return Tools.getUserId(UnityPlayerActivity.app);
    }

    public static String getUserID()
    {
        return PSNative.getOpenUDID();
    }

    public static void sendMail(String address, String subject, String body)
    {
        try
        {
            // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle that scheme.
            // Any failure, such as no matching app, is swallowed, so the caller gets no signal.
            Uri uri = Uri.parse("mailto:" + address);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, body);
            UnityPlayerActivity.app.startActivity(Intent.createChooser(intent, ""));
        }
        catch (Exception e)
        {

        }
    }

    /**
     * The result comes straight from HookInspect.isHooked for the running activity.
     */
    public static boolean isVertical()
    {
        return HookInspect.isHooked(UnityPlayerActivity.app);
    }

    public static String getVertical()
    {
        String cerVer = "";
        try
        {
            PackageInfo packageInfo = null;
            packageInfo = UnityPlayerActivity.app.getPackageManager().getPackageInfo(UnityPlayerActivity.app.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Takes the first signing certificate, appends the literal "getVertical" to its
            // character form and returns Tools.getMD5 of that; a missing package leaves "".
            Signature[] signs = packageInfo.signatures;
            Signature sign = signs[0];
            cerVer = Tools.getMD5(sign.toCharsString() + "getVertical");
        }
        catch (PackageManager.NameNotFoundException e)
        {

        }
        return cerVer;
    }

    public static void copyFile(String oldPath, String newPath)
    {
        try
        {
            File oldFile = new File(oldPath);
            // A missing source does nothing. FileOutputStream creates or truncates the
            // destination, and try-with-resources closes both streams even when a read or write
            // fails.
            if (oldFile.exists())
            { //文件存在时
                try (InputStream inStream = new FileInputStream(oldPath); //读入原文件
                     FileOutputStream fs = new FileOutputStream(newPath))
                {
                    // Copies in chunks of up to 1444 bytes; writing only byteRead bytes keeps the
                    // shorter last chunk from adding stale buffer bytes.
                    byte[] buffer = new byte[1444];
                    int byteRead = 0;
                    while ((byteRead = inStream.read(buffer)) != -1)
                    {
                        fs.write(buffer, 0, byteRead);
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Errors are only printed, so callers must check the destination themselves, as
            // shareToFriends does.
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();

        }

    }

    public static void shareToFriends(final String url, final String text, final String dialogTitle, final String imgPath)
    {
        UnityPlayerActivity.app.runOnUiThread(new Runnable()
        {
            public void run()
            {
                try
                {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    // The url goes into EXTRA_TEXT and text into EXTRA_SUBJECT; the whole intent
                    // is built on the UI thread.
                    intent.putExtra(Intent.EXTRA_TEXT, url);
                    intent.putExtra(Intent.EXTRA_SUBJECT, text);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // A null or empty imgPath shares text only.
                    if(imgPath == null || imgPath.equals(""))
                    {
                        intent.setType("text/plain");
                    }
                    else
                    {
                        // The image is copied to share.png in the external storage root, replacing
                        // any earlier copy. It is exposed through FileProvider with authority
                        // "<package>.fileprovider", which the manifest must declare, and the
                        // read-grant flag lets the chosen app open that content URI.
                        copyFile(imgPath, Environment.getExternalStorageDirectory() + "/share.png");
                        File file = new File(Environment.getExternalStorageDirectory() + "/share.png");
                        // If no file exists after the copy, the chooser still opens with the text
                        // extras but no type or stream.
                        if (file.exists() && file.isFile())
                        {
                            intent.setType("image/png");
                            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(UnityPlayerActivity.app,
                                    UnityPlayerActivity.app.getPackageName() + ".fileprovider", file));
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                    }

                    // Exceptions, for example from FileProvider when the path is outside its
                    // configured roots, are swallowed.
                    UnityPlayerActivity.app.startActivity(Intent.createChooser(intent, dialogTitle));
                }
                catch (Exception e)
                {

                }
            }
        });
    }

    public static String getSysLanguage()
    {
        // Maps en-US to "us" and zh-CN to "zhs"; every other locale returns the bare language
        // code, so en-GB gives "en" and zh-TW gives "zh".
        String lan = Locale.getDefault().getLanguage();
        if (lan.equals("en"))
        {
            String country = Locale.getDefault().getCountry();
            System.out.println("getLanguage:country::" + country);
            if (country.equals("US"))
                lan = "us";
        }
        else if (lan.equals("zh"))
        {
            String country = Locale.getDefault().getCountry();
            System.out.println("getLanguage:country:zh:" + country);
            if (country.equals("CN"))
                lan = "zhs";
        }
        System.out.println("getLanguage:lan::" + lan);
        return lan;
    }

    public static String GetRealSysLanguage()
    {
        // Unlike getSysLanguage, there is no country mapping here, so en-US gives "en".
        String lan = Locale.getDefault().getLanguage();
        System.out.println("getLanguage:lan::" + lan);
        return lan;
    }
    
    public static String getAppInstallTime()
    {
        String installTime = "";
        try
        {
            PackageManager packageManager = UnityPlayerActivity.app.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(UnityPlayerActivity.app.getPackageName(), 0);
            // firstInstallTime is milliseconds since the Unix epoch, returned as a decimal string;
            // a failure leaves "".
            installTime = String.valueOf(packageInfo.firstInstallTime);
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return installTime;
    }

    public static String getAppChannel()
    {
        String channel = "";
        return channel;
    }

    public static String getDeviceModel()
    {
        try
        {
            String model = Build.BRAND + "-" + Build.MODEL;
            return model;
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public static String getDeviceOSVersion()
    {
        try
        {
            String version = String.valueOf(Build.VERSION.RELEASE);
            return version;
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public static String getNetworkCountryIso()
    {
        try
        {
            String iso = String.valueOf(Tools.getSysCountry());
            return iso;
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public static void setPushStatus(boolean isOpen)
    {
        FirebaseHelper.setPushStatus(isOpen);
    }

    public static String getPushOpenValue()
    {
        return Notification.getPushOpenValue();
    }

    public static void logToNative(String testString)
    {
        Log.e("logToNative", testString);
    }

    public static boolean joinQQGroup(String key)
    {
        Intent intent = new Intent();
        // The key is appended as given to a fixed deep-link URI. The method returns true once
        // startActivity succeeds and false when it throws, for example when no installed app
        // handles the scheme.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try
        {
            UnityPlayerActivity.app.startActivity(intent);
            return true;
        }
        catch (Exception e)
        {

        }

        return false;
    }

    public static void vibrate(int duration)
    {
        PSNative.vibrate(duration);
    }

    public static int getInternetConnectionStatus()
    {
        return PSNetwork.getInternetConnectionStatus();
    }

    public static void setCrashUserId(String userId)
    {
        FirebaseCrashlytics.getInstance().setUserId(userId);
        // Besides setting the Crashlytics user ID, echoes the value to SDKMessenger's TestCallback
        // on the Unity side.
        UnityPlayer.UnitySendMessage("SDKMessenger", "TestCallback", "lxz--setCrashUserId:"+userId);
    }

    public static void setCrashBool(String key,boolean value)
    {
        FirebaseCrashlytics.getInstance().setCustomKey(key,value);
    }

    public static void setCrashString(String key,String value)
    {
        FirebaseCrashlytics.getInstance().setCustomKey(key,value);
        // Echoes the key and value to SDKMessenger's TestCallback after setting the Crashlytics
        // key.
        UnityPlayer.UnitySendMessage("SDKMessenger", "TestCallback", "lxz--setCrashString:"+key+":"+value);
    }

    public static void reportCrash(String errorLog, String info)
    {
        try
        {
            // The full info length is used as the line number of every frame.
            int len = info.length();
            String[] lines = info.replace("stack traceback:\n", "").split("\n");
            StackTraceElement[] stackTraceElements = new StackTraceElement[Math.max(1,lines.length)];

            for (int i = 0; i < lines.length; i++)
            {
                stackTraceElements[i] = new StackTraceElement("", "", lines[i], len);
            }

            Throwable throwable = new Throwable(errorLog);
            throwable.setStackTrace(stackTraceElements);
            // recordException sends a non-fatal report with errorLog as its message; a null info
            // throws at length() and is only logged.
            FirebaseCrashlytics.getInstance().recordException(throwable);
        }
        catch(Exception e)
        {
            Log.e("reportCrash",e.toString());
        }
    }
    /**
     * Last battery level reported by ACTION_BATTERY_CHANGED.
     */
    public static int batteryLevel = 0;

    public static void initBattery()
    {
        BroadcastReceiver barteryReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                // Stores the raw "level" extra without scaling by the "scale" extra, and 0 when
                // the extra is missing.
                batteryLevel = intent.getIntExtra("level",0);
            }
        };
        IntentFilter ifilter = new IntentFilter();
        ifilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the current level arrives soon after
        // registering. Each call registers an additional receiver, and all of them write the same
        // field.
        UnityPlayerActivity.app.registerReceiver(barteryReceiver, ifilter);
    }

    public static int getBatteryLevel()
    {
        // Returns 0 until initBattery has run and a battery broadcast has arrived.
        return batteryLevel;
    }

    public static void createLaunch()
    {
        {
            // This is the only method here that guards against a missing activity, returning early
            // instead of throwing.
            if (UnityPlayerActivity.app == null) {
                Log.i("lxz", "createLaunch: app is null");
                return;
            }

                // Posted to the UI thread, so this returns before the activity's createLaunch
                // runs.
                UnityPlayerActivity.app.runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        Log.i("lxz", "createLaunch: executing on main thread");
                        UnityPlayerActivity.app.createLaunch();
                    }
                });
        }
    }

    public static void removeLaunch()
    {
        Log.i("lxz", "removeLaunch: ");
    }

    public static void CopyClipboardByText(String param)
    {
        PSNative.copyClipboardByText(param);
    }

    public static void ShowFAQs(String param)
    {
        try
        {
           Log.i("lxz", "ShowFAQs: 1:" + param);
           // Blank or malformed JSON gives null from jsonToMap, which is passed on as is. Any
           // exception from parsing or Helpshift is only logged.
           HashMap<String, Object> jsonMap = jsonToMap(param);
           Log.i("lxz", "ShowFAQs: 2:" + jsonMap);
           HelpShiftXManager.showFAQs(UnityPlayerActivity.app, jsonMap);
        }
        catch(Exception e)
        {
            Log.i("lxz", "ShowFAQs: 异常:",e);
        }
    }

    public static void ShowConversation(String param)
    {
        try
        {
            Log.i("lxz", "ShowConversation: 1:" + param);
            // Same flow as ShowFAQs: the parsed map, possibly null, goes to Helpshift, and
            // exceptions are only logged.
            HashMap<String, Object> jsonMap = jsonToMap(param);
            Log.i("lxz", "ShowConversation: 2:" + jsonMap);
            HelpShiftXManager.showConversation(UnityPlayerActivity.app, jsonMap);
        }
        catch(Exception e)
        {
            Log.i("lxz", "ShowConversation: 异常:",e);
        }
    }

    public static void DebugCode1(String param)
    {
        UnityPlayer.UnitySendMessage("SDKMessenger", "TestCallback", "lxz--DebugCode1");
        int[] numbers = {1,2,3};
        // Index 10 of a three-element array throws ArrayIndexOutOfBoundsException, so every call
        // ends in an uncaught exception right after the message is sent.
        int value = numbers[10];
        if(0 == 0)
            throw new RuntimeException("Test Crash");
    }
    public static String DebugCode2(String param)
    {
        UnityPlayer.UnitySendMessage("SDKMessenger", "TestCallback", "lxz--DebugCode2");
        return "";
    }

    //helpshift
    public static void RequestUpdateUnreadConversationNum()
    {
        // 设置事件监听器
        HelpshiftEventsListener listener = new HelpshiftEventsListener() {
            @Override
            public void onEventOccurred(String eventName, Map<String, Object> data) {
                // Only "receivedUnreadMessageCount" is handled; its count goes to
                // SDKMessenger.UpdateUnreadConversationNum as a decimal string, and other events
                // are ignored.
                switch (eventName) {
                    case "receivedUnreadMessageCount":
                        // The cast unboxes the value, so "count" must be present and an Integer.
                        int count = (int) data.get("count");
                        Log.i("lxz-UpdateAppBadgeCount", "RequestUpdateUnreadConversationNum-server:" + count);
                        UnityPlayer.UnitySendMessage("SDKMessenger", "UpdateUnreadConversationNum", ""+count);
                        break;
                }
            }

            @Override
            public void onUserAuthenticationFailure(HelpshiftAuthenticationFailureReason authenticationFailureReason) {
            }
        };
        // 更新应用badge需要的消息数量
        HelpShiftXManager.updateAppBadgeCount(listener);
    }

    //测试游戏屏幕尺寸
    public static String getWindowSize(){
        // Calls Tools.getWindowSize twice and joins its width and height as "width/height".
        return (Tools.getWindowSize(UnityPlayerActivity.app).width + "/" + Tools.getWindowSize(UnityPlayerActivity.app).height);
    }

    //获取设备dp值
    public static String getDeviceScreenHeight()
    {
        DisplayMetrics   displaysMetrics = new DisplayMetrics();
        UnityPlayerActivity.app.getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
        // Converts pixels to dp and rounds by adding 0.5 before truncating: 2400 px at density
        // 2.75 is 872.7 dp, which becomes 873.
        int screenHeight = (int)(displaysMetrics.heightPixels/displaysMetrics.density + 0.5f);
        return "" +screenHeight;
    }

    //判断网络
    public static boolean isNetWorkAvailable()
    {
        return Tools.isNetworkAvailable(UnityPlayerActivity.app);
    }

    /**
     * 返回从系统开机（包括睡眠时间）到当前的秒数
     */
    public static long getSystemTickCount() {
        // elapsedRealtime keeps counting through deep sleep and restarts at boot. Integer division
        // drops the milliseconds, so 65,999 ms gives 65.
        return SystemClock.elapsedRealtime() / 1000;
    }

    /**
     * 判断设置是否支持指定类型的震动反馈，避免使用中判断是否支持
     *
     * @return boolean
     */
    public static boolean IsVibrationSupported() {
        // vEffectSupports is shared with DeviceVibrator and DebugDeviceVibrator, so an entry
        // cached by any of them is reused here. Below API 26, or without a vibrator, nothing is
        // cached, and on API 26–29 every entry is false, so the result is false in all those
        // cases.
        Vibrator vibrator = (Vibrator) UnityPlayerActivity.app.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        /**
         * 所有配置的震动类型是否全部支持，默认不支持
         */
        boolean vEffectSupportAll = false;
        /**
         * 确保设备有震动马达
         */
        if (vibrator != null && vibrator.hasVibrator()) {
            /**
             * sdk版本大于等于8才需要判断
             */
            if (Build.VERSION.SDK_INT >= 26) {
                /**
                 * 遍历我们指定的所有震动类型去获取支持结果
                 */
                for (int i = 0; i < vEffectUseTypes.length; i++) {
                    /**
                     * 如果已经获取过此类型的支持情况，就跳过减少耗时
                     */
                    if (vEffectSupports.containsKey(vEffectUseTypes[i])) {
                        continue;
                    }

                    /**
                     * sdk版本大于等于11才可以去判断是否支持指定震动
                     */
                    if (Build.VERSION.SDK_INT >= 30) {
                        // The support query runs three times per type, once for this log and twice
                        // for the test below.
                        Log.i("zxy", "DeviceVibrateSupportRequest： Lv：" + vEffectUseTypes[i] + " Result： " + vibrator.areAllEffectsSupported(vEffectUseTypes[i]));
                        /**
                         * 查询结果为未知时也视为支持
                         */
                        boolean hasVEffectSupport = vibrator.areAllEffectsSupported(vEffectUseTypes[i]) == Vibrator.VIBRATION_EFFECT_SUPPORT_YES
                                || vibrator.areAllEffectsSupported(vEffectUseTypes[i]) == Vibrator.VIBRATION_EFFECT_SUPPORT_UNKNOWN;
                        vEffectSupports.put(vEffectUseTypes[i], hasVEffectSupport);
                    } else {
                        /**
                         * sdk低于11时无法查询，视为不支持
                         */
                        vEffectSupports.put(vEffectUseTypes[i], false);
                    }
                }
            }
        }

        /**
         * 遍历所有震动类型是否支持震动
         */
        for (int i = 0; i < vEffectUseTypes.length; i++) {
            // True only when every id in vEffectUseTypes is cached as TRUE. With {2: true, 5:
            // true} the loop reaches the last index and sets the flag; with 2 cached as false it
            // breaks at index 0 and returns false.
            if (vEffectSupports.containsKey(vEffectUseTypes[i])
                    && Boolean.TRUE.equals(vEffectSupports.get(vEffectUseTypes[i]))) {
                if (i == vEffectUseTypes.length - 1) {
                    /**
                     * 遍历完最后一个，判断前面所支持，说明所有震动类型全部支持
                     */
                    Log.i("zxy", " DeviceVibrateSupportAll");
                    vEffectSupportAll = true;
                }
                continue;
            }
            /**
             * 有一个不支持就中断判断循环,直接返回不支持
             */
            Log.i("zxy", " DeviceVibrateDoNotSupport：" + vEffectUseTypes[i]);
            break;
        }
        return vEffectSupportAll;
    }

    /**
     * 使用系统定义的震动类型
     * 震动档位 参照 VibrationEffect
     * 预设的Lv档位 0~3的声明
     */
    public static void DeviceVibrator(int vEffectLv) {
        // The support result is cached per level in the shared vEffectSupports, so only the first
        // call for a level queries the vibrator.
        Vibrator vibrator = (Vibrator) UnityPlayerActivity.app.getApplication().getSystemService(Context.VIBRATOR_SERVICE);

        if (vibrator != null && vibrator.hasVibrator()) {

            if (Build.VERSION.SDK_INT >= 26) {
                /**
                 * 如果已经获取过此类型的支持情况，就跳过减少耗时
                 */
                if (!vEffectSupports.containsKey(vEffectLv)) {
                    // Below API 30 the level is cached as false, so on API 29 the predefined
                    // branch is never taken and the one-shot fallback runs.
                    if (Build.VERSION.SDK_INT >= 30) {
                        Log.i("zxy", " DeviceVibrateSupportRequest： Lv：" + vEffectLv + " Result： " + vibrator.areAllEffectsSupported(vEffectLv));
                        /**
                         * 查询结果为未知时也视为支持
                         */
                        boolean hasVEffectSupport = vibrator.areAllEffectsSupported(vEffectLv) == Vibrator.VIBRATION_EFFECT_SUPPORT_YES
                                || vibrator.areAllEffectsSupported(vEffectLv) == Vibrator.VIBRATION_EFFECT_SUPPORT_UNKNOWN;
                        vEffectSupports.put(vEffectLv, hasVEffectSupport);
                    } else {
                        vEffectSupports.put(vEffectLv, false);
                    }
                }
                /**
                 * sdk版本大于等于10才可以使用
                 */
                if (Build.VERSION.SDK_INT >= 29 && Boolean.TRUE.equals(vEffectSupports.get(vEffectLv))) {
                    //震动档位 参照 VibrationEffect
                    vibrator.vibrate(VibrationEffect.createPredefined(vEffectLv));
                } else {
                    /**
                     * 不支持预设震动时只能模拟传递
                     */
                    int vamplitude = 100;
                    // Fallback is a 1 ms one-shot whose amplitude rises with the level: 0 and 1
                    // give 100, 2 and 3 give 200, and any other value, negatives included, gives
                    // 255. All three are inside the 1–255 range that createOneShot accepts.
                    switch (vEffectLv) {
                        case 0:
                        case 1:
                            vamplitude = 100;
                            break;
                        case 2:
                        case 3:
                            vamplitude = 200;
                            break;
                        default:
                            vamplitude = 255;
                            break;
                    }
                    vibrator.vibrate(VibrationEffect.createOneShot(1, vamplitude));
                }
            } else {
                /**
                 * sdk版本低于8只能模拟传递
                 */
                switch (vEffectLv) {
                    // Below API 26 only a duration can be set: level 3 vibrates 100 ms and every
                    // other level 40 ms.
                    case 0:
                    case 1:
                        vibrator.vibrate(40);
                        break;
                    case 2:
                        vibrator.vibrate(40);
                        break;
                    case 3:
                        vibrator.vibrate(100);
                        break;
                    default:
                        vibrator.vibrate(40);
                        break;
                }
            }
        }
    }

    /**
     * @param vEffectLv   预设的Lv档位 0~3的声明
     * @param vDuration   震动时长（秒）
     * @param vAmplitudes 震动的强度（震动器的振动强度）：0.0~1.0
     */
    public static void DebugDeviceVibrator(int vEffectLv, float vDuration, float vAmplitudes) {
        Vibrator vibrator = (Vibrator) UnityPlayerActivity.app.getApplication().getSystemService(Context.VIBRATOR_SERVICE);//获得震动的实例化对象
        Log.i("zxy", " 震动支持查询返回结果  档位：" + vEffectLv + " 结果： " + vibrator.hasVibrator());
        // Same cached predefined-effect path as DeviceVibrator, except that the fallback uses the
        // caller's duration and amplitude. Below API 26 this method does nothing.
        if (vibrator != null && vibrator.hasVibrator()) {
            /**
             * sdk版本大于等于8才需要判断
             */
            if (Build.VERSION.SDK_INT >= 26) {

                /**
                 * 如果已经获取过此类型的支持情况，就跳过减少耗时
                 */
                if (!vEffectSupports.containsKey(vEffectLv)) {
                    /**
                     * sdk版本大于等于11才可以去判断是否支持指定震动
                     */
                    if (Build.VERSION.SDK_INT >= 30) {
                        Log.i("zxy", " 震动支持查询返回结果2： 档位：" + vEffectLv + " 结果： " + vibrator.areAllEffectsSupported(vEffectLv));
                        /**
                         * 查询结果为未知时也视为支持
                         */
                        boolean hasVEffectSupport = vibrator.areAllEffectsSupported(vEffectLv) == Vibrator.VIBRATION_EFFECT_SUPPORT_YES || vibrator.areAllEffectsSupported(vEffectLv) == Vibrator.VIBRATION_EFFECT_SUPPORT_UNKNOWN;
                        Log.i("zxy", " 震动支持查询返回结果3：" + hasVEffectSupport);
                        vEffectSupports.put(vEffectLv, hasVEffectSupport);
                    } else {
                        vEffectSupports.put(vEffectLv, false);
                    }
                }
                /**
                 * sdk版本大于等于10且支持此档位时使用安卓本机预设值，否则使用传入的参数
                 */
                if (Build.VERSION.SDK_INT >= 29 && Boolean.TRUE.equals(vEffectSupports.get(vEffectLv))) {
                    //震动档位 参照 VibrationEffect
                    vibrator.vibrate(VibrationEffect.createPredefined(vEffectLv));
                } else {
                    /**
                     * 按传入的时长和强度震动
                     */
                    int amplitude = (int)(vAmplitudes * 255);
                    // Seconds become milliseconds and 0.0–1.0 becomes 0–255 by truncation, so 0.5
                    // s at 0.5 gives 500 ms at amplitude 127. createOneShot throws on a
                    // non-positive duration or an amplitude outside 1–255, so vDuration under
                    // 0.001 or vAmplitudes under about 0.004 or above 1.0 throws.
                    long duration = (long)(vDuration * 1000);
                    Log.i("zxy", " 旧版震动参数：" + amplitude + " " + duration);
                    vibrator.vibrate(VibrationEffect.createOneShot(duration, amplitude));
                }
            }
        }
    }

    /**
     * json字符串转HashMap
     */
    static HashMap<String,Object> jsonToMap(String json)
    {
        // Null input and input that is blank after trimming both return null, which callers
        // receive unchanged.
        if(json == null)
        {
            Log.i("lxz", "jsonToMap: return - null");
            return null;
        }
        json = json.trim();
        if(json.isEmpty() == true)
        {
            Log.i("lxz", "jsonToMap: return - isEmpty()");
            return null;
        }
        // Example: {"a":1,"b":[],"c":["x",{"d":true}]} gives {a="1", c={"0"="x", "1"={d="true"}}},
        // and b is dropped because its array is empty.
        HashMap<String,Object> dataMap   = new HashMap<>();

        try
        {
            // 前后的花括号{}
            if(json.charAt(0) == '[')
            {
                // An array becomes a map keyed by index strings "0", "1" and so on. The first
                // character picks the branch, so text starting with anything else is logged and
                // returns an empty map rather than null.
                JSONArray jsonArray = new JSONArray(json);
                for(int i = 0; i < jsonArray.length(); i++)
                {
                    Object value   = jsonArray.get(i);

                    if(value instanceof JSONArray || value instanceof JSONObject)
                    {
                        // Nested containers are converted recursively, and one that converts to
                        // null or an empty map is left out, so its index is missing from the
                        // result.
                        HashMap<String,Object> temp = jsonToMap(value.toString().trim());
                        if(temp == null || temp.isEmpty() == true)
                        {

                        }
                        else
                        {
                            dataMap.put(i + "",temp);
                        }
                    }
                    else
                    {
                        // Scalars are stored as strings, so getString turns the number 3 into "3".
                        dataMap.put(i + "",jsonArray.getString(i));
                    }
                }
            }
            else if(json.charAt(0) == '{')
            {
                JSONObject  jsonObj = new JSONObject(json);
                Iterator<String> keyIter = jsonObj.keys();
                String key ;
                while (keyIter.hasNext())
                {
                    key = (String) keyIter.next();
                    Object value   = jsonObj.get(key);

                    if(value instanceof JSONArray || value instanceof JSONObject)
                    {
                        // Same recursive rule as for arrays: an empty nested container leaves its
                        // key out.
                        HashMap<String,Object> temp = jsonToMap(value.toString().trim());
                        if(temp == null || temp.isEmpty() == true)
                        {

                        }
                        else
                        {
                            dataMap.put(key,temp);
                        }
                    }
                    else
                    {
                        // Values are stringified and trimmed, so a JSON null becomes the string
                        // "null".
                        dataMap.put(key, value.toString().trim());
                    }
                }
            }
            else
            {
                Log.i("lxz-异常", "json2Map: 字符串格式错误");
            }
        }
        catch (JSONException e)
        {
            // Any JSONException returns null, discarding entries already collected.
            Log.i("lxz-异常", "json2Map: ",e);
            return null;
        }

        return dataMap;
    }
}
