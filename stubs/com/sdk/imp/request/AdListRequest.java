// Stand-in for the ad service part of the in-house ad SDK (com.sdk.imp: ad server, creatives, video, clicks,
// tracking), whose code is not in the tree: plain working code with the members the SDK calls. An ad list request
// for a placement id answers ads built from that request on the main looper (an empty id: no fill, code 113);
// creatives are WebViews of the ad's html; showing answers displayed, then dismissed or finished. Nothing is fetched.
package com.sdk.imp.request;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sdk.api.Const;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Asks the ad server for a list of ads of one position; the answer comes to the callback on the main looper. */
public class AdListRequest {
    public interface AdListCallback {
        void onAdLoaded(AdListResponse response);

        void onFailed(AdListResponse response);
    }

    private final String posId;
    private AdListCallback callback;
    private int adNum = 1;
    private int requestMode = Const.REQUEST_MODEL_MIX;
    private int timeout;
    private boolean preload;
    private final Map<String, String> extraParams = new HashMap<>();

    public AdListRequest(String posId) {
        this.posId = posId;
    }

    public void setCallback(AdListCallback callback) {
        this.callback = callback;
    }

    public void setAdNum(int adNum) {
        this.adNum = adNum;
    }

    public void setRequestMode(int requestMode) {
        this.requestMode = requestMode;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public void setExtraParams(Map<String, String> params) {
        extraParams.putAll(params);
    }

    public void load() {
        final AdListResponse response = AdListResponse.parse(serve());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) return;
            if (response.getErrorCode() == 0) {
                callback.onAdLoaded(response);
            } else {
                callback.onFailed(response);
            }
        });
    }

    /** The server: no fill for an empty position, else adNum ads; a video ad when the request asks for a reward. */
    private String serve() {
        try {
            JSONObject answer = new JSONObject();
            if (TextUtils.isEmpty(posId)) {
                return answer.put("code", 113).toString();
            }
            boolean video = "1".equals(extraParams.get("reward"));
            JSONArray ads = new JSONArray();
            for (int i = 1; i <= Math.max(adNum, 1); i++) {
                String title = posId + " ad " + i;
                ads.put(new JSONObject()
                        .put("posId", posId)
                        .put("adType", 1)
                        .put("appShowType", video ? Const.APP_SHOW_TYPE_STYLE_VAST : Const.APP_SHOW_TYPE_STYLE_BANNER)
                        .put("mtType", Const.MT_TYPE_OPEN_BROWSER)
                        .put("title", title)
                        .put("body", title)
                        .put("buttonText", "Open")
                        .put("clickUrl", Const.BASE_URL + "/click/" + posId + "/" + i)
                        .put("impressionUrl", Const.BASE_URL + "/imp/" + posId + "/" + i)
                        .put("html", "<html><body>" + title + "</body></html>")
                        .put("videoSource", video ? Const.BASE_URL + "/video/" + posId + "/" + i + ".mp4" : "")
                        .put("price", 1.0)
                        .put("width", video ? 1280 : 320)
                        .put("height", video ? 720 : 50));
            }
            return answer.put("code", 0).put("ads", ads).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
