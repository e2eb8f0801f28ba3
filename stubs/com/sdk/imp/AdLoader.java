// Stand-in for the ad service part of the in-house ad SDK (com.sdk.imp: ad server, creatives, video, clicks,
// tracking), whose code is not in the tree: plain working code with the members the SDK calls. An ad list request
// for a placement id answers ads built from that request on the main looper (an empty id: no fill, code 113);
// creatives are WebViews of the ad's html; showing answers displayed, then dismissed or finished. Nothing is fetched.
package com.sdk.imp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sdk.api.InternalAdError;
import com.sdk.api.VideoCardAd;
import com.sdk.imp.internal.loader.AdInfo;

import java.util.HashMap;

/** Loads a video ad's material (nothing is downloaded: the video source is handed on); answers on the main looper. */
public class AdLoader {
    public interface AdLoadCallback {
        void onSuccess(HashMap<String, String> params, VastModel vastModel);

        void onFailed(InternalAdError error);
    }

    public static void loadMaterial(VideoCardAd videoCardAd, Context context, AdInfo ad, AdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(ad.getVideoSource())) {
                callback.onFailed(new InternalAdError(124));
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("video_url", ad.getVideoSource());
            callback.onSuccess(params, new VastModel());
        });
    }
}
