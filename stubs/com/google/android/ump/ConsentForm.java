// Stand-in for Google's User Messaging Platform (com.google.android.ump), served only as an AAR: plain working
// code with the members the app calls. No consent form exists here: an info update answers on the main looper that
// consent is not required (status NOT_REQUIRED), forms load and are dismissed at once without an error.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    void show(Activity activity, OnConsentFormDismissedListener listener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
