// Stand-in for the internals of the AlgoriX ad SDK under com.dravavo (not in the tree): plain code with the members
// the com.dravavo views call. Nothing in the program reaches these views; loads answer on the main looper (an empty
// pid never gets here: the callers check it), images and pages are not fetched.
package com.dravavo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class AlxWebView extends WebView {
    public AlxWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void release() {
        destroy();
    }
}
