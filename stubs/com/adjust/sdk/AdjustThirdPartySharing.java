// Stand-in for the Adjust SDK's sharing settings (com.adjust.sdk.AdjustThirdPartySharing): keeps the options.
package com.adjust.sdk;

import java.util.HashMap;
import java.util.Map;

public class AdjustThirdPartySharing {
    public final Boolean enabled;
    public final Map<String, Map<String, String>> granularOptions = new HashMap<>();

    public AdjustThirdPartySharing(Boolean enabled) {
        this.enabled = enabled;
    }

    public void addGranularOption(String partner, String key, String value) {
        granularOptions.computeIfAbsent(partner, p -> new HashMap<>()).put(key, value);
    }
}
