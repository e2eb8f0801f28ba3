// Stand-in for the Vungle/Liftoff SDK entry: init answers on the main looper (empty app id: error).
package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class VungleAds {
    public static String appId;

    public static void init(Context context, String id, InitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(id)) {
                listener.onError(new VungleError(VungleError.INVALID_APP_ID, "Invalid app id"));
                return;
            }
            appId = id;
            listener.onSuccess();
        });
    }
}
