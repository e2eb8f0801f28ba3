// Stand-in for the Adjust SDK listener OnDeferredDeeplinkResponseListener.
package com.adjust.sdk;

import android.net.Uri;

public interface OnDeferredDeeplinkResponseListener {
    boolean launchReceivedDeeplink(Uri deeplink);
}
