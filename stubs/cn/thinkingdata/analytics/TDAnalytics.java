// Stand-in for the ThinkingData SDK's static entry (cn.thinkingdata.analytics.TDAnalytics): the log switch.
package cn.thinkingdata.analytics;

public class TDAnalytics {
    public static boolean logEnabled;

    public static void enableLog(boolean enable) {
        logEnabled = enable;
    }
}
