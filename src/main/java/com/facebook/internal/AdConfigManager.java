/*
 * Loads an ad configuration JSON string and fills adsByType with AdInfoData lists keyed by ad-type
 * key. The string comes from LocalDataManger's saved copy, or in local mode, when that copy is
 * empty, from the asset local_config.json passed through NetWorkHelper.log1. In remote mode it
 * also rebuilds the static weightedAds list, stores a global object into configJson and pushes a
 * weightGroup value to LocalDataManger. getRandomAdWeightConfig then picks from weightedAds in
 * proportion to weight. The loadedFromLocal flag links a local pass to a later remote pass so
 * open-ad entries from the local pass are kept.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;

import com.evreNix.utils.AdTypeUtils;
import com.calbetor.lib.base.LocalDataManger;
import com.calbetor.lib.base.NetWorkHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdConfigManager {

    public Activity activity;
    public HashMap adsByType;
    /**
     * Static, so it is shared by every instance; parseWeightList clears and refills it, and
     * getRandomAdWeightConfig reads it.
     */
    public static ArrayList weightedAds = new ArrayList();
    public String configJson;
    /**
     * Becomes true once a local pass has parsed a non-empty open-ad array; after that, remote
     * passes skip open-ad keys.
     */
    public boolean loadedFromLocal;

    public AdConfigManager(Activity param) {
        adsByType = new HashMap(8);
        configJson = "";
        loadedFromLocal = false;
        activity = param;
    }

    /**
     * Any exception, such as a missing key or unparsable text, returns false. A true result in
     * local mode means only the ad lists were read.
     */
    public boolean loadConfig(boolean fromLocal) {
        String cached = LocalDataManger.getInstance().readAdConfig(activity);
        // Even in local mode a non-empty saved copy wins; the bundled asset is only a fallback.
        if (fromLocal && TextUtils.isEmpty(cached)) {
            cached = readLocalConfig();
        }
        try {
            JSONObject json = new JSONObject(cached);
            loadAdsFromObject(json.getJSONObject(NetWorkHelper.log1("")), fromLocal);

            // Weights, the global object and the weight group are taken only on the remote path.
            if (fromLocal) return true;

            JSONObject global = json.getJSONObject(NetWorkHelper.log1(""));
            parseWeightList(json.getString(NetWorkHelper.log1("")));
            // Passes true, so configJson on this path always carries _localData set to "true".
            saveLocalData(global, true);
            applyGroupConfig(json);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Persists only non-empty strings, and only while AdRemoteConfig.adFlagEnabled is set;
     * loadConfig reads it back through readAdConfig.
     */
    public void saveConfig(String raw) {
        if (!TextUtils.isEmpty(raw)) {
            if (AdRemoteConfig.adFlagEnabled) {
                LocalDataManger.getInstance().saveAdConfig(activity, raw);
            }
        }
    }

    public final void setConfigJson(String s) {
        configJson = s;
    }

    public boolean loadDefaultConfig() {
        return loadConfig(false);
    }

    public final String readLocalConfig() {
        String content = null;
        InputStream is = null;
        try {
            is = activity.getAssets().open("local_config.json");
            // Sizes the buffer from available() and fills it with one read; any failure leaves
            // content null.
            int size = is.available();
            byte[] buf = new byte[size];
            is.read(buf);
            content = new String(buf);
        } catch (Exception e) {
        } finally {
            try {
                if (is != null) is.close();
            } catch (Exception closeError) {
            }
        }
        // Non-empty text goes through NetWorkHelper.log1. Null or empty is returned unchanged,
        // which then makes loadConfig fail and return false.
        return (!TextUtils.isEmpty(content)) ? (NetWorkHelper.log1(content)) : content;
    }

    /**
     * Weighted pick. With weights 2, 3 and 5 the total is 10, and the threshold is 0 to 9 because
     * Math.random is below 1. A threshold of 4 gives cumulative sums 2, then 5, and 5 > 4 returns
     * the second entry. An empty list yields a new default AdWeightConfig, and a single entry is
     * returned whatever its weight.
     */
    public AdWeightConfig getRandomAdWeightConfig() {
        if (weightedAds.size() == 0) {
            return new AdWeightConfig();
        }
        if (weightedAds.size() == 1) {
            return (AdWeightConfig) weightedAds.get(0);
        }
        int total = 0;
        for (AdWeightConfig v : (ArrayList<AdWeightConfig>) weightedAds) {
            total += v.weight;
        }
        int threshold = (int) (total * Math.random());
        int cumulative = 0;
        for (AdWeightConfig v : (ArrayList<AdWeightConfig>) weightedAds) {
            cumulative += v.weight;
            if (cumulative > threshold) return v;
        }
        // Reached only when no cumulative sum exceeds the threshold.
        return new AdWeightConfig();
    }

    public String getConfigJson() {
        return configJson;
    }

    public synchronized void loadAdsFromObject(JSONObject root, boolean fromLocal) {
        if (root == null) return;
        // Remote data is ignored entirely while the flag is off; local data is not gated by it.
        if (!fromLocal && !AdRemoteConfig.adFlagEnabled) return;

        String adOpenPrefix = AdTypeUtils.AdType.ETOpen.getKey();
        Iterator<String> keys = root.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            boolean isOpen = key.startsWith(adOpenPrefix);
            // A local pass loads only keys starting with the ETOpen key.
            if (fromLocal && !isOpen) continue;
            if (!fromLocal && isOpen && loadedFromLocal) continue;
            JSONArray array = root.optJSONArray(key);
            // Missing or empty arrays neither replace an existing list nor set loadedFromLocal.
            if (array == null || array.length() <= 0) continue;
            parseAds(array, key);
            if (fromLocal) {
                loadedFromLocal = true;
            }
        }
    }

    public void saveLocalData(JSONObject data, boolean markLocal) {
        if (data == null) return;
        try {
            if (markLocal) {
                // A failing put is ignored and configJson is still set from the object.
                data.put("_localData", String.valueOf(true));
            }
        } catch (Exception e) {
        }
        setConfigJson(data.toString());
    }

    public void parseWeightList(String v) {
        if (!AdRemoteConfig.adFlagEnabled) return;
        try {
            JSONArray arr = new JSONArray(v);
            int n = arr.length();
            // Clearing happens only after the string parses as an array. An exception on a later
            // element leaves the list partly filled.
            weightedAds.clear();
            for (int i = 0; i < n; i++) {
                JSONObject obj = arr.getJSONObject(i);
                AdWeightConfig encoded = new AdWeightConfig(obj);
                // Entries with weight 0 or below are dropped, so every stored weight is positive.
                if (encoded.weight > 0) {
                    weightedAds.add(encoded);
                }
            }
        } catch (Exception e) {
        }
    }

    public void applyGroupConfig(JSONObject v) {
        if (v == null) return;
        if (!AdRemoteConfig.adFlagEnabled) return;
        try {
            // A missing config object or weightGroup leaves the group unchanged.
            JSONObject config = v.getJSONObject("config");
            String group = config.getString("weightGroup");
            LocalDataManger.getInstance().setGroupA(group);
        } catch (Exception e) {
        }
    }

    public final synchronized void parseAds(JSONArray array, String type) {
        AdTypeUtils.AdType adType = AdTypeUtils.getAdType(type);

        // When banners are disabled, banner keys are skipped without touching any earlier list for
        // that key.
        if (AdRemoteConfig.sdkConfig.isBannerDisabled()) {
            if (adType.equals(AdTypeUtils.AdType.ETBanner)) {
                return;
            }
        }
        ArrayList arrayList = new ArrayList(4);
        // The new list replaces any previous one for this key before it is filled; malformed
        // elements are skipped one by one.
        adsByType.put(type, arrayList);

        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject obj = array.getJSONObject(i);
                arrayList.add(new AdInfoData(adType, obj));
            } catch (Exception e) {
            }
        }
    }

    public HashMap getAdsByType() {
        return adsByType;
    }
}
