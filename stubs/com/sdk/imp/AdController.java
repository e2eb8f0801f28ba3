// Stand-in for the ad service part of the in-house ad SDK (com.sdk.imp: ad server, creatives, video, clicks,
// tracking), whose code is not in the tree: plain working code with the members the SDK calls. An ad list request
// for a placement id answers ads built from that request on the main looper (an empty id: no fill, code 113);
// creatives are WebViews of the ad's html; showing answers displayed, then dismissed or finished. Nothing is fetched.
package com.sdk.imp;

import android.content.Context;
import android.view.View;

import com.sdk.imp.internal.loader.AdInfo;
import com.sdk.imp.webview.AdWebView;

import java.util.List;

/** Prepares the view of one interstitial ad (a WebView of its html). */
public class AdController {
    public interface PreloadListener {
        void preloadListener(int preloadIndex);
    }

    public interface ViewListener {
        void onViewPrepared(View view);

        void onViewPrepareFailed(int errorCode);

        void onImpresssion();

        void onAdClick();
    }

    public interface WebViewListener {
        void onWebViewReady();
    }

    private final Context context;
    private PreloadListener preloadListener;
    private ViewListener viewListener;
    private WebViewListener webViewListener;
    private boolean prepared;
    private boolean destroyed;

    public AdController(Context context) {
        this.context = context;
    }

    public void setPreloadListener(PreloadListener listener) {
        this.preloadListener = listener;
    }

    /** Nothing to download: every ad of the list counts as preloaded. */
    public void preload(List<AdInfo> ads) {
        if (preloadListener != null) preloadListener.preloadListener(ads.size());
    }

    public void setNeedPrepareView(boolean needPrepareView) {
    }

    public void setPosId(String posId) {
    }

    public void setDefaultMute(boolean muted) {
    }

    public void setViewListener(ViewListener listener) {
        this.viewListener = listener;
    }

    public void setWebViewListener(WebViewListener listener) {
        this.webViewListener = listener;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean canShow() {
        return prepared && !destroyed;
    }

    /** An ad without html cannot be drawn: it fails with 124 (no ad). */
    public void loadAd(AdInfo ad) {
        if (ad.html() == null || ad.html().isEmpty()) {
            if (viewListener != null) viewListener.onViewPrepareFailed(124);
            return;
        }
        View view = new AdWebView(context, ad.html());
        prepared = true;
        if (webViewListener != null) webViewListener.onWebViewReady();
        if (viewListener != null) viewListener.onViewPrepared(view);
    }
}
