// Stand-in for the internals of the AlgoriX ad SDK under com.dravavo (not in the tree): plain code with the members
// the com.dravavo views call. Nothing in the program reaches these views; loads answer on the main looper (an empty
// pid never gets here: the callers check it), images and pages are not fetched.
package com.dravavo.http;

import android.graphics.drawable.Drawable;

public interface ImageLoadCallback {
    void onError(String url, int code, String message);

    void onSuccess(String url, Drawable drawable);
}
