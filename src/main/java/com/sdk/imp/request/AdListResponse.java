package com.sdk.imp.request;

import com.sdk.imp.internal.loader.AdInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to an ad list request: the ads, or an error code of the SDK. The server's JSON holds "code" (0 when
 * ads follow) and "ads", an array of ad objects.
 */
public class AdListResponse {
    private final List<AdInfo> ads = new ArrayList<>();
    private int errorCode;

    public AdListResponse(int errorCode) {
        this.errorCode = errorCode;
    }

    /** Parses the server's answer; an answer that does not parse is a data error (117). */
    public static AdListResponse parse(String body) {
        try {
            JSONObject json = new JSONObject(body);
            AdListResponse response = new AdListResponse(json.optInt("code"));
            JSONArray ads = json.optJSONArray("ads");
            for (int i = 0; ads != null && i < ads.length(); i++) {
                response.ads.add(new AdInfo(ads.getJSONObject(i)));
            }
            return response;
        } catch (JSONException e) {
            return new AdListResponse(117);
        }
    }

    public List<AdInfo> getAds() {
        return ads;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
