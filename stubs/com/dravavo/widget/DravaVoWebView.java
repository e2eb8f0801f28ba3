// Stand-in for the internals of the AlgoriX ad SDK under com.dravavo (not in the tree): plain code with the members
// the com.dravavo views call. Nothing in the program reaches these views; loads answer on the main looper (an empty
// pid never gets here: the callers check it), images and pages are not fetched.
package com.dravavo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.dravavo.base.WebViewEventListener;

/** The WebView of an express native ad: shows the ad's html, tells page loaded and shown. */
public class DravaVoWebView extends WebView {
    private WebViewEventListener eventListener;

    public DravaVoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEventListener(WebViewEventListener listener) {
        this.eventListener = listener;
    }

    public void init() {
        getSettings().setJavaScriptEnabled(false);
    }

    public void load(String html) {
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        if (eventListener != null) {
            eventListener.onPageLoaded(null);
            eventListener.onViewShow();
        }
    }

    public void release() {
        eventListener = null;
        destroy();
    }
}
