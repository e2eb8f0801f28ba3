// Stand-in for the ThinkingData SDK's preset properties (cn.thinkingdata.analytics.TDPresetProperties): the
// device's time zone offset in hours, from the default time zone.
package cn.thinkingdata.analytics;

import java.util.TimeZone;

import org.json.JSONObject;

public class TDPresetProperties {
    public double zoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000.0;

    public JSONObject toEventPresetProperties() {
        JSONObject json = new JSONObject();
        try {
            json.put("#zone_offset", zoneOffset);
        } catch (Exception e) {
        }
        return json;
    }
}
