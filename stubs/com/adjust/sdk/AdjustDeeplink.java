// Stand-in for the Adjust SDK's deep link (com.adjust.sdk.AdjustDeeplink): the link and its referrer.
package com.adjust.sdk;

import android.net.Uri;

public class AdjustDeeplink {
    public final Uri deeplink;
    public Uri referrer;

    public AdjustDeeplink(Uri deeplink) {
        this.deeplink = deeplink;
    }

    public void setReferrer(Uri referrer) {
        this.referrer = referrer;
    }
}
