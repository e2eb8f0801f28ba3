// Stand-in for the Facebook SDK's deferred app links (com.facebook.applinks.AppLinkData). The deferred link of
// this install is deferredTargetUri (none unless a test sets one); the answer comes on the main looper.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class AppLinkData {
    public static Uri deferredTargetUri;

    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler handler) {
        Uri uri = deferredTargetUri;
        new Handler(Looper.getMainLooper()).post(
                () -> handler.onDeferredAppLinkDataFetched(uri == null ? null : new AppLinkData(uri)));
    }

    public Uri getTargetUri() {
        return targetUri;
    }
}
