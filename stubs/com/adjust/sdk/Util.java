// Stand-in for the Adjust SDK's Util: tells its own push payloads apart by their "adjust_purpose" key.
package com.adjust.sdk;

import java.util.Map;

public class Util {
    public static boolean isAdjustUninstallDetectionPayload(Map<String, String> data) {
        return data != null && data.containsKey("adjust_purpose");
    }
}
