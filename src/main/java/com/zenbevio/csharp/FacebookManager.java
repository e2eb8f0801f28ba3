package com.zenbevio.csharp;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Facebook hook of the activity. Nothing in the project signs in with Facebook, so there is no
 * result to hand on: init does nothing and onActivityResult only logs.
 */
public class FacebookManager {
    public static void init(Activity activity) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("FacebookManager", "onActivityResult: " + requestCode + "," + resultCode);
    }
}
