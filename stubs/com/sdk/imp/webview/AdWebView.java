// Stand-in for the ad service part of the in-house ad SDK (com.sdk.imp: ad server, creatives, video, clicks,
// tracking), whose code is not in the tree: plain working code with the members the SDK calls. An ad list request
// for a placement id answers ads built from that request on the main looper (an empty id: no fill, code 113);
// creatives are WebViews of the ad's html; showing answers displayed, then dismissed or finished. Nothing is fetched.
package com.sdk.imp.webview;

import android.content.Context;
import android.webkit.WebView;

/** The WebView showing an ad creative's html. */
public class AdWebView extends WebView {
    public AdWebView(Context context, String html) {
        super(context);
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
