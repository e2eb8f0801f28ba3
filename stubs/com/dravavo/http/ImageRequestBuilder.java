// Stand-in for the internals of the AlgoriX ad SDK under com.dravavo (not in the tree): plain code with the members
// the com.dravavo views call. Nothing in the program reaches these views; loads answer on the main looper (an empty
// pid never gets here: the callers check it), images and pages are not fetched.
package com.dravavo.http;

import android.content.Context;
import android.widget.ImageView;

/** Loads an image into a view. Nothing is fetched here: a load fails with code -1. */
public class ImageRequestBuilder {
    private String url;

    public static ImageRequestBuilder with(Context context) {
        return new ImageRequestBuilder();
    }

    public ImageRequestBuilder load(String url) {
        this.url = url;
        return this;
    }

    public ImageRequestBuilder resize(int width, int height) {
        return this;
    }

    public void into(ImageView view, ImageLoadCallback callback) {
        if (callback != null) callback.onError(url, -1, "images are not fetched");
    }

    public void display(ImageView view) {
    }
}
