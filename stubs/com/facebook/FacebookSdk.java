// Stand-in for the Facebook SDK's entry (com.facebook.FacebookSdk): remembers that it was initialised.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
