/*
 * Keeps the set of ad types that may be served. enabled acts as a one-shot flag: the first of
 * initDefaultTypes or parseTypes to run clears it, and only that call seeds or replaces
 * allowedTypes, while later parseTypes calls only add to it. isBlocked then checks membership in
 * the set.
 */
package com.facebook.internal;

import com.evreNix.utils.AdTypeUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

public class AdTypeFilter {
    public boolean enabled = true;
    public final Set allowedTypes = new HashSet();
    public void initDefaultTypes() {
        if(enabled) {
            enabled = false;
            allowedTypes.add(AdTypeUtils.AdType.ETInterstitial);
            allowedTypes.add(AdTypeUtils.AdType.ETBanner);
            allowedTypes.add(AdTypeUtils.AdType.ETRewardVideo);
            allowedTypes.add(AdTypeUtils.AdType.ETInGame);
        }
    }

    /**
     * Called on start: the default types are allowed again unless the types enabled before left
     * nothing allowed (the game's "removeads").
     */
    public void reset() {
        enabled = !allowedTypes.isEmpty();
        initDefaultTypes();
    }

    /**
     * Reads a JSON array of integer codes. Unknown or non-integer entries are skipped, and the
     * result holds only the types newly added by this call. Bad JSON yields an empty set and
     * leaves allowedTypes and enabled as they were, because it throws before the flag is checked.
     */
    public Set parseTypes(String json)
    {
        Set res = new HashSet();
        try {
            JSONArray values = new JSONArray(json);
            if(enabled)
            {
                enabled = false;
                allowedTypes.clear();
            }
            for(int i = 0; i < values.length(); i++)
            {
                AdTypeUtils.AdType type = AdTypeUtils.fromValue(values.optInt(i, -1));
                if(type == null || allowedTypes.contains(type)) continue;
                allowedTypes.add(type);
                res.add(type);
            }
        }
        catch (Exception e) {}
        return res;
    }

    public boolean isBlocked(AdTypeUtils.AdType type) {
        return !allowedTypes.contains(type);
    }
}
