// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk.api.init.PAGSdk): keeps the config it is given (tests read
// it) and the application context (for banner views); init answers on the main looper.
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class PAGSdk {
    public static PAGConfig config;
    public static Context appContext;

    public interface PAGInitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, final PAGConfig pagConfig, final PAGInitCallback callback) {
        config = pagConfig;
        appContext = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean initSuccess = !TextUtils.isEmpty(pagConfig.appId);
                if (callback == null) {
                    return;
                }
                if (initSuccess) {
                    callback.success();
                } else {
                    callback.fail(4000, "app id missing");
                }
            }
        });
    }
}
