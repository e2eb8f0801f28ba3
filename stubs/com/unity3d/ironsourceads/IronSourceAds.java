// Stand-in for the IronSource (Unity LevelPlay) init entry: init answers on the main looper (empty app key:
// failure).
package com.unity3d.ironsourceads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ironsource.mediationsdk.logger.IronSourceError;

public class IronSourceAds {
    public enum AdFormat { INTERSTITIAL, REWARDED, BANNER }

    public static InitRequest request;

    public static void init(Context context, InitRequest initRequest, InitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(initRequest.appKey)) {
                listener.onInitFailed(new IronSourceError(IronSourceError.INIT_FAILED, "Invalid app key"));
                return;
            }
            request = initRequest;
            listener.onInitSuccess();
        });
    }
}
