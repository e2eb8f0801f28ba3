/*
 * Turns gameplay and revenue signals into threshold-based marketing events and sends them to the
 * platforms enabled in stored configuration. Each public entry point calls judgeDate, which picks
 * the day-window subKeys the install age still qualifies for. eventData then loads the thresholds
 * configured for that event and gets the current value: the raw amount for activity and status,
 * otherwise a persisted running total from recordHandle. comparable decides how many events each
 * threshold fires, sendEventDate builds the tag and senndTFData dispatches it. Running totals and
 * once-flags share the JSON tree read and written through getTFEventValue and setTFEventValue.
 */
package com.plugin.analytics;

import android.text.TextUtils;

import com.adjust.sdk.AdjustEvent;
import com.calbetor.lib.base.LocalDataManger;
import com.calbetor.lib.base.Tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UAEventTools {

    private static UAEventTools uaEventTools;

    private UAEventTools() {}

    //check if the config is ok
    private boolean checkConfig(JSONArray array) {
        // Returns false when any threshold fails to parse or is zero or negative, so one bad entry
        // disables the whole array; an empty array passes.
        try {
            int i = 0;
            while (i < array.length()) {
                if (Double.parseDouble(array.optString(i)) <= 0) return false;
                i++;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    //条件判断事件
    private void comparable(String eventType, String key, String subKey, double limit, double value, String unit, double increment) throws JSONException {
        if (value != 0 && limit != 0) {
            // loop subKeys may fire repeatedly and once subKeys at most once per threshold; any
            // other subKey prefix fires nothing.
            if (subKey.startsWith("loop")) {
                if ("activity".equals(eventType)) {
                    //活跃度，不大于阈值时每次上报
                    if (value <= limit) {
                        sendEventDate(subKey, eventType, key, limit, unit);
                    }
                } else if ("status".equals(eventType)) {
                    if (value >= limit) {
                        sendEventDate(subKey, eventType, key, limit, unit);
                    }
                } else {
                    // Counts the multiples of limit crossed by this increment. Example: limit 10,
                    // previous total 18, increment 5 gives value 23, v_limit 2 and l_limit 1, so
                    // one event; a jump from 0 to 35 crosses three multiples and fires three;
                    // larger jumps are capped at three events.
                    int v_limit = (int) (value / limit);//本次是第几个条件
                    int l_limit = (int) ((value - increment) / limit);//上次是第几个条件
                    long count = Math.min(v_limit - l_limit, 3);
                    for (long i = 0; i < count; i++) {
                        sendEventDate(subKey, eventType, key, limit, unit);
                    }
                }
            } else if (subKey.startsWith("once")) {
                if ("activity".equals(eventType)) {
                    //活跃度， 仅第一次达成就上报
                    if (value <= limit) {
                        // The threshold's text form is the flag key, and the flag is stored before
                        // sending, so later calls find it and skip this threshold.
                        String key_once = String.valueOf(limit);
                        JSONObject root = LocalDataManger.getInstance().getTFEventValue();
                        JSONObject once = root;
                        if (!once.has(eventType)) {
                            once.put(eventType, new JSONObject());
                        }
                        once = once.getJSONObject(eventType);
                        if (!once.has(subKey)) {
                            once.put(subKey, new JSONObject());
                        }
                        once = once.getJSONObject(subKey);
                        if (!once.has(key_once)) {
                            once.put(key_once, true);
                            LocalDataManger.getInstance().setTFEventValue(root);
                            sendEventDate(subKey, eventType, key, limit, unit);
                        }

                    }
                } else if ("status".equals(eventType)) {
                    if (value >= limit) {
                        // Status flags are nested one level deeper under the status key, so each
                        // key tracks its thresholds separately.
                        String key_once = String.valueOf(limit);
                        JSONObject root = LocalDataManger.getInstance().getTFEventValue();
                        JSONObject once = root;
                        if (!once.has(eventType)) {
                            once.put(eventType, new JSONObject());
                        }
                        once = once.getJSONObject(eventType);
                        if (!once.has(subKey)) {
                            once.put(subKey, new JSONObject());
                        }
                        once = once.getJSONObject(subKey);
                        if (!once.has(key)) {
                            once.put(key, new JSONObject());
                        }
                        once = once.getJSONObject(key);
                        if (!once.has(key_once)) {
                            once.put(key_once, true);
                            LocalDataManger.getInstance().setTFEventValue(root);
                            sendEventDate(subKey, eventType, key, limit, unit);
                        }
                    }
                } else {
                    //仅发生在第一次
                    if ((value - increment) < limit && value >= limit) {
                        sendEventDate(subKey, eventType, key, limit, unit);
                    }
                }
            }
        }
    }

    //事件匹配
    private void eventData(String eventType, String key, String subKey, double increment, String unit, int limit_D) {
        // Skips this window when the retention day exceeds limit_D, which is 30 for the plain and
        // daily windows and 90 for the 90D ones.
        if (LocalDataManger.getInstance().getRetentionDay() > limit_D) {
            return;
        }
        try {
            //判断是否在需要判断的事件表中
            JSONObject eventData = LocalDataManger.getInstance().getTFEventData();
            if (!eventData.has(eventType)) {
                return;
            }
            eventData = eventData.getJSONObject(eventType);
            if (!eventData.has(subKey)) {
                return;
            }
            JSONArray array;
            //获取要判断的事件数组
            if (key != null) {
                eventData = eventData.getJSONObject(subKey);
                if (!eventData.has(key)) {
                    return;
                }
                array = eventData.getJSONArray(key);
            } else {
                array = eventData.getJSONArray(subKey);
            }

            //获取本次数据数值
            double value;
            // Other types add to their stored total here, before checkConfig, so totals grow even
            // when the thresholds are rejected.
            if ("activity".equals(eventType) || "status".equals(eventType)) {
                value = increment;
            } else {
                value = recordHandle(eventType, subKey, key, increment);
            }

            if (!checkConfig(array)) {
                return;
            }
            //循环判断
            for (int i = 0; i < array.length(); i++) {
                double limit = array.getDouble(i);
                comparable(eventType, key, subKey, limit, value, unit, increment);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized UAEventTools getInstance() {
        if (uaEventTools == null) {
            uaEventTools = new UAEventTools();
        }
        return uaEventTools;
    }

    //事件安装天数分组
    private void judgeDate(String eventType, String key, double increment, String unit) {
        long install_time = System.currentTimeMillis() - LocalDataManger.getInstance().getInstallTime();
        for (int i = 0; i < 8; i++) {
            // The plain loop and once windows always apply; loop_iD and once_iD apply only while
            // elapsed time is at most i days. Example: installed 2.5 days ago, windows 3D through
            // 7D apply along with the plain ones, each with its own running total.
            if (i == 0 || install_time <= 1000 * 60 * 60 * 24 * i) {
                eventData(eventType, key, i == 0 ? "loop" : ("loop_" + i + "D"), increment, unit, 30);
                eventData(eventType, key, i == 0 ? "once" : ("once_" + i + "D"), increment, unit, 30);
            }
        }
        // The 90-day windows are evaluated on every call regardless of install age, bounded only
        // by the retention-day check in eventData.
        eventData(eventType, key, "loop_90D", increment, unit, 90);
        eventData(eventType, key, "once_90D", increment, unit, 90);
    }

    //记录数据，并返回数据当前值
    private double recordHandle(String eventType, String subKey, String key, double increment) {
        // Totals are kept per eventType and subKey, and per key when given, so each window
        // accumulates on its own; on an exception the value computed so far, starting at 0, is
        // returned.
        double now = 0;
        try {
            JSONObject recordValue = LocalDataManger.getInstance().getTFEventValue();
            if (!recordValue.has(eventType)) {
                recordValue.put(eventType, new JSONObject());
            }
            JSONObject typeValue = recordValue.getJSONObject(eventType);
            if (key == null) {
                if (!typeValue.has(subKey)) {
                    typeValue.put(subKey, 0);
                }
                now = typeValue.getDouble(subKey) + increment;
                typeValue.put(subKey, now);
            } else {
                if (!typeValue.has(subKey)) {
                    typeValue.put(subKey, new JSONObject());
                }
                JSONObject subValue = typeValue.getJSONObject(subKey);
                if (!subValue.has(key)) {
                    subValue.put(key, 0);
                }
                now = subValue.getDouble(key) + increment;
                subValue.put(key, now);
            }

            // The whole tree is written back so the updated total is there on the next call.
            LocalDataManger.getInstance().setTFEventValue(recordValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return now;
    }

    private void sendEventDate(String subKey, String eventType, String key, double limit, String unit) {
        // Example: type level, subKey once and key boss give sdk_ua_level_once_boss_ followed by
        // the formatted limit and any unit; dots are then replaced with underscores.
        String eventTag = "sdk_ua_" + eventType + "_" + subKey + "_";
        if (key != null) {
            eventTag += key + "_";
        }
        eventTag += Tools.formatEventKey(limit);
        if (unit != null) {
            eventTag += unit;
        }
        senndTFData(eventTag.replace(".", "_"));
    }

    //发送事件
    private void senndTFData(String tag) {
        try {
            // The platform string is searched for the digits 1, 2 and 3, which enable Facebook,
            // Firebase and Adjust respectively; several may be enabled at once.
            String platforms = LocalDataManger.getInstance().getTFEventData_platform();
            if (platforms.contains("1")) {
                AnalyticsControl.sendFacebookEvent(tag, null);
            }
            if (platforms.contains("2")) {
                AnalyticsControl.sendFirebaseEvent(tag, null);
            }
            if (platforms.contains("3")) {
                // Adjust needs a token looked up from the tag; tags without one are not sent to
                // Adjust.
                String token = AnalyticsControl.getAdjustEventToken(tag);
                if (!TextUtils.isEmpty(token)) {
                    AnalyticsControl.sendAdjustEvent(new AdjustEvent(token));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 活跃度
     */
    public void activityCompleted(int array) {
        // Non-positive amounts are ignored, and the amount itself becomes the compared value
        // rather than a running total.
        if (array <= 0) return;
        judgeDate("activity", null, array, null);
    }

    /**
     * 添加LTV
     */
    public void addLTV(double ltv) {
        if (ltv <= 0) return;
        judgeDate("ltv", null, ltv, null);
    }

    /**
     * 自定义事件
     */
    public void customEvent(String event, double value) {
        if (value <= 0 || TextUtils.isEmpty(event)) {
            return;
        }
        judgeDate("custom", event, value, null);
    }
    public void levelCompleted(String level) {
        if (TextUtils.isEmpty(level)) {
            return;
        }
        // Each completion adds 1 to the total stored under that level name.
        judgeDate("level", level, 1, null);
    }
    /**
     * 在线时长
     */
    public void onLinePlay() {
        // Adds 1 per call and appends the unit min to every event tag.
        judgeDate("online", null, 1, "min");
    }

    /**
     * 复活次数
     */
    public void revived() {
        judgeDate("revive", null, 1, null);
    }
    /**
     * Session
     */
    public void sessionstart() {
        judgeDate("session", null, 1, null);
    }
    /**
     * 某个状态达到多少
     */
    public void statusCompleted(String key, int value) {
        if (value <= 0 || TextUtils.isEmpty(key)) {
            return;
        }
        judgeDate("status", key, value, null);
    }

    /**
     * 任务
     */
    public void taskCompleted(String name) {
        judgeDate("task", name, 1, null);
    }


    /**
     * 消耗道具/页面
     */
    public void useItem(String name) {
        judgeDate("item", name, 1, null);
    }

    /**
     * 插屏广告次数
     */
    public void wint() {
        judgeDate("int", null, 1, null);
    }

    /**
     * 激励视频
     */
    public void wrv() {
        judgeDate("rv", null, 1, null);
    }
}
