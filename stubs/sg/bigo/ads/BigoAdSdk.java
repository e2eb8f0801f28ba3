// Stand-in for the Bigo Ads SDK (sg.bigo.ads.BigoAdSdk): keeps the config it is given and answers
// initialised on the main looper.
package sg.bigo.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import sg.bigo.ads.api.AdConfig;

public class BigoAdSdk {
    public static AdConfig config;
    /** The application context, for the views of the banners loaded later. */
    public static Context appContext;

    public interface InitListener {
        void onInitialized();
    }

    public static void initialize(Context context, AdConfig adConfig, final InitListener listener) {
        config = adConfig;
        appContext = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInitialized();
                }
            }
        });
    }
}
