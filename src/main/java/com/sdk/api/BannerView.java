/*
 * Hosts a banner ad inside this layout: loadAd configures an AdViewLoader, whose callbacks
 * (IUsViewListener) record timing reports and post UsRunnable tasks to the main thread, which
 * attach the ad view and call the app's listeners. After a load, registerViewForInteraction starts
 * an ImpressionTracker whose ImpressionListener reports the impression once and then moves the
 * view to IMPRESSED. A small state machine (INIT, STARTED, IMPRESSED, STOPPED) in transitionTo
 * drives the session calls on AdSessionTracker. posId must be set before loadAd; without it the
 * load fails with error 129.
 */
package com.sdk.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.sdk.imp.AdSessionTracker;
import com.sdk.imp.AdViewLoader;
import com.sdk.imp.ImpressionTracker;
import com.sdk.imp.internal.loader.AdInfo;
import com.sdk.imp.report.AdReporter;
import com.sdk.imp.report.ReportableView;
import com.sdk.imp.webview.AdWebView;
import com.sdk.imp.webview.render.view.ContentWebView;
import com.sdk.utils.BackgroundExecutor;
import com.sdk.utils.MainThread;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class BannerView extends RelativeLayout implements ReportableView {
    public static final String TAG = "UsBannerView";

    public interface BannerListener {
        void onBannerLoaded(BannerView bannerView, int width);

        void onBannerFailed(BannerView bannerView, int errCode);

        void onBannerPrepared(BannerView bannerView);

        void onBannerClicked(BannerView bannerView);

        void onBannerImpression(BannerView bannerView);
    }

    public interface BannerPrepareWebviewListener {
        void onWebViewPreparedSuccess();

        void onWebViewPreparedFailed(int errCode);
    }

    /**
     * Changed only inside transitionTo, and only when that method's guard for the requested state
     * passes.
     */
    protected State state = State.INIT;
    BannerListener bannerListener;
    BannerPrepareWebviewListener prepareWebviewListener;
    /**
     * Passed to the loader on each loadAd, and also stops onAttachedToWindow from asking the
     * loader to prepare its WebView.
     */
    boolean needPrepareView = false;
    /**
     * Set once the attach-time prepareWebView request has been issued and never cleared here, so
     * that request happens at most once per view instance.
     */
    boolean prepareRequested = false;
    protected boolean pageLoaded = false;
    protected boolean visible = false;
    /**
     * Default of 15 * 1000, handed to the loader on every loadAd call; setLoadAdTimeout ignores
     * values of 100 or less.
     */
    int loadAdTimeout = 15 * 1000;
    AdViewLoader adLoader;
    protected AdSessionTracker webViewController;
    private long loadStartTime;
    private AdInfo adData;
    private String posId;
    private int requestMode = Const.REQUEST_MODEL_MIX;
    /**
     * Kept from onLoaded so the PREPARED branch of UsRunnable can report the real width, because
     * notifyListener always posts width 0.
     */
    private int loadedWidth;

    public interface ImpressionListener {
        void onLoggingImpression();
    }

    private WebView webView;

    protected enum State {
        INIT, STARTED, IMPRESSED, STOPPED
    }

    private ImpressionTracker adController;
    private ImpressionListener impressionListener;
    private Set<View> registeredViews = new HashSet<View>();

    /**
     * Runs the prepare request on a background thread. If the page loaded before the view was
     * attached, this is where STARTED is reached. Once the state has left INIT, later attaches do
     * not start it again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (adLoader != null && !prepareRequested && !needPrepareView) {
                    prepareRequested = true;
                    adLoader.prepareWebView();
                }
            }
        });
        if (pageLoaded) {
            transitionTo(State.STARTED);
        }
    }

    /**
     * Makes sure the impression is reported once. unregisterView does not clear it, so registering
     * views again does not report a second impression.
     */
    boolean impressionReported = false;

    /**
     * Bridges loader callbacks to this view. Each callback reports an event whose cost is the time
     * since loadStartTime, and the action constants pick the UsRunnable branch.
     */
    private class IUsViewListener implements AdViewLoader.Listener {

        public static final int LOADED = 0;
        public static final int FAILED = 1;
        public static final int CLICKED = 2;
        public static final int PREPARED = 3;
        public static final int PREPARE_FAILED = 4;

        @Override
        public void onLoaded(View view, int width, AdInfo adInfo) {
            // Diagnostic message; it is not output anywhere
            String message = "banner view onLoaded:" + view;

            // Stored before posting, so getPrice and the PREPARED branch can see the ad data and
            // width.
            adData = adInfo;
            loadedWidth = width;
            // Posted even when no listener is set, because this branch is what adds the ad view to
            // the layout.
            MainThread.post(new UsRunnable(LOADED, view, width, adInfo, 0));

            // The WebView must be found before setPageLoaded, because the STARTED transition
            // registers webView with the session tracker.
            findWebView(view);
            setPageLoaded();

            HashMap<String, String> params = new HashMap<>();
            // Elapsed load time; for example, loadStartTime 1000 and a current time of 3500 give a
            // cost of 2500.
            long cost = System.currentTimeMillis() - loadStartTime;
            AdReporter.reportEvent(Const.Event.BannerView_onLoaded, null, posId, 0, cost, params);
        }

        @Override
        public void onFailed(int errCode) {
            notifyListener(FAILED, null, errCode);

            HashMap<String, String> params = new HashMap<>();
            long cost = System.currentTimeMillis() - loadStartTime;
            AdReporter.reportEvent(Const.Event.BannerView_onFailed, null, posId, errCode, cost, params);
        }

        @Override
        public void onClicked() {
            notifyListener(CLICKED, null, 0);

            HashMap<String, String> params = new HashMap<>();
            long cost = System.currentTimeMillis() - loadStartTime;
            AdReporter.reportEvent(Const.Event.BannerView_onClicked, null, posId, 0, cost, params);
        }

        @Override
        public void onAdPrepared() {
            notifyListener(PREPARED, null, 0);

            HashMap<String, String> params = new HashMap<>();
            long cost = System.currentTimeMillis() - loadStartTime;
            AdReporter.reportEvent(Const.Event.BannerView_onAdPrepared, null, posId, 0, cost, params);
        }

        @Override
        public void onAdPrepareFail(int errCode) {
            notifyListener(PREPARE_FAILED, null, errCode);

            HashMap<String, String> params = new HashMap<>();
            long cost = System.currentTimeMillis() - loadStartTime;
            AdReporter.reportEvent(Const.Event.BannerView_onAdPrepareFail, null, posId, errCode, cost, params);
        }

    }

    /**
     * Returns 0 until a load has succeeded and stored adData.
     */
    public float getPrice() {
        if (adData != null) {
            return adData.getPrice();
        } else {
            return 0.0f;
        }
    }

    /**
     * False when the constructor could not create the loader.
     */
    public boolean isIsWebViewPrepared() {
        if (adLoader != null) {
            return adLoader.isWebViewPrepared();
        }
        return false;
    }

    public boolean getNeedPrepareView() {
        return needPrepareView;
    }

    public void setNeedPrepareView(boolean needPrepareView) {
        this.needPrepareView = needPrepareView;
    }

    /**
     * Delivers loader events on the main thread. LOADED is always posted; other actions are posted
     * only when bannerListener was non-null at posting time, which is why those branches call it
     * without a null check.
     */
    private class UsRunnable implements Runnable {
                int action;
                View view;
                int width;
                AdInfo info;
                int errCode;
        UsRunnable(int action, View view, int width, AdInfo info, int errCode) {
            this.action = action;
            this.view = view;
            this.width = width;
            this.info = info;
            this.errCode = errCode;
        }
        @Override
        public void run() {
            if (action == IUsViewListener.LOADED) {
                removeAllViews();
                addView(view);

                if (bannerListener != null && adLoader != null && adLoader.isLoadedWithoutPrepare()) {
                    bannerListener.onBannerLoaded(BannerView.this, width);
                }

                registerViewForInteraction(BannerView.this, info);
                if (prepareWebviewListener != null) {
                    prepareWebviewListener.onWebViewPreparedSuccess();
                }
            } else if (action == IUsViewListener.FAILED) {
                if (prepareWebviewListener != null)
                    prepareWebviewListener.onWebViewPreparedFailed(errCode);
                bannerListener.onBannerFailed(BannerView.this, errCode);
            } else if (action == IUsViewListener.CLICKED) {
                bannerListener.onBannerClicked(BannerView.this);
            } else if (action == IUsViewListener.PREPARED) {
                // This is the counterpart of the LOADED branch. It reports the load only when
                // preparation was part of loading. UsRunnables posted through notifyListener carry
                // width 0, so the width kept from LOADED is passed here.
                if (adLoader != null && !adLoader.isLoadedWithoutPrepare()) {
                    bannerListener.onBannerLoaded(BannerView.this, loadedWidth);
                }
            } else if (action == IUsViewListener.PREPARE_FAILED) {
                bannerListener.onBannerFailed(BannerView.this, errCode);
            }
        }
    }

    public void notifyImpression() {
        transitionTo(State.IMPRESSED);
    }

    @Override
    protected void onDetachedFromWindow() {
        transitionTo(State.STOPPED);
        super.onDetachedFromWindow();
    }

    public void onPause() {
        if (adController != null)
            adController.pause();
    }

    public void onResume() {
        if (adController != null)
            adController.resume();
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public void setRequestMode(int mode) {
        this.requestMode = mode;
    }

    public void loadAd() {
        // Error 129 is reported when the loader could not be created (WebViewDatabase unavailable
        // in the constructor) or when no posId was set. It goes through FAILED, like a failed load.
        if (adLoader == null || TextUtils.isEmpty(posId)) {
            notifyListener(IUsViewListener.FAILED, null, 129);
            return ;
        }

        // Recorded before load so that every callback's cost is measured from this point.
        loadStartTime = System.currentTimeMillis();
        adLoader.setPosId(posId);
        adLoader.setLoadTimeout(loadAdTimeout);
        adLoader.setNeedPrepareView(needPrepareView);
        adLoader.setRequestMode(requestMode);
        // Each loadAd installs a fresh listener instance on the loader.
        adLoader.setListener(new IUsViewListener());
        adLoader.load();

        HashMap<String, String> params = new HashMap<>();
        AdReporter.reportEvent(Const.Event.BannerView_loadAd, null, posId, 0, 0, params);
    }

    public void loadCommonAd() {
        loadAd();
    }

    public void setCommonRawAd(AdInfo adInfo) {
        if (adLoader != null) {
            adLoader.setRawAd(adInfo);
        }
    }

    public void setBannerAdListener(BannerListener listener) {
        bannerListener = listener;
    }

    public void setPrepareWebviewListener(BannerPrepareWebviewListener prepareWebviewListener) {
        this.prepareWebviewListener = prepareWebviewListener;
    }

    /**
     * Only values above 100 take effect: 100 keeps the previous timeout, while 101 replaces it.
     */
    public void setLoadAdTimeout(int timeout) {
        if (timeout > 100) {
            loadAdTimeout = timeout;
        }
    }


    public void setPageLoaded() {
        // Diagnostic message; it is not output anywhere
        String message = "setPageLoaded() " + this;
        pageLoaded = true;
        transitionTo(State.STARTED);
    }



    public BannerView(Context context) {
        this(context, null);
    }

    /**
     * If WebViewDatabase is unavailable or throws, the constructor returns early and leaves
     * adLoader and webViewController null. loadAd then fails with 129 and the loader-dependent
     * getters return defaults.
     */
    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        WebViewDatabase database;
        try {
            database = WebViewDatabase.getInstance(context);
            if (database == null) return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        adLoader = new AdViewLoader(context);
        webViewController = AdSessionTracker.getInstance();
    }

    /**
     * Stops the current tracker and clears the collected views. registerViewForInteraction calls
     * it first so that only one tracker runs at a time.
     */
    public void unregisterView() {
        if (adController != null) {
            adController.stop("unregisterView");
        }
        if (registeredViews != null) {
            registeredViews.clear();
        }

        impressionListener = null;
    }

    /**
     * Moves state only if the guard for the target passes. For example, a request for IMPRESSED
     * while still INIT is skipped. STOPPED from STARTED or IMPRESSED finishes the session, while
     * STOPPED from INIT does nothing.
     */
    private void transitionTo(State newState) {
        boolean transited = false;
        switch (newState) {
            case STARTED:
                if (state == State.INIT && pageLoaded) {
                    webViewController.registerAdView(webView);
                    webViewController.startSession();
                    transited = true;
                }
                break;
            case IMPRESSED:
                if (state == State.STARTED && visible) {
                    webViewController.onImpression();
                    transited = true;
                }
                break;
            case STOPPED:
                if (state != State.INIT && state != State.STOPPED) {
                    webViewController.finishSession();
                    transited = true;
                }
        }
        if (transited) {
            state = newState;
        } else {
            // Diagnostic message; it is not output anywhere
            String message = "Skip state transition " + state + " to " + newState;
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // INVISIBLE and GONE both count as not visible, and this flag gates the IMPRESSED
        // transition.
        visible = (visibility == VISIBLE);
    }

    /**
     * Accepts the view itself if it is an AdWebView, or a direct ContentWebView child of a
     * FrameLayout, keeping the last one found. Deeper descendants are not searched, and otherwise
     * webView is left unchanged.
     */
    private void findWebView(View view) {
        if (view == null) return;
        if (view instanceof AdWebView) {
            webView = (AdWebView) view;
        } else if (view instanceof FrameLayout) {
            FrameLayout layout = (FrameLayout) view;
            for (int i = 0; i < layout.getChildCount(); i++) {
                View child = layout.getChildAt(i);
                if (child != null && child instanceof ContentWebView) {
                    webView = (ContentWebView) child;
                }
            }
        }

    }

    /**
     * Drops the event when no banner listener is set. Posted runnables carry width 0 and no
     * AdInfo.
     */
    private void notifyListener(int action, View view, int errorCode) {
        if (bannerListener != null) {
            MainThread.post(new UsRunnable(action, view, 0, null, errorCode));
        }
    }

    /**
     * Tears down impression tracking and the attached ad view before the loader is destroyed.
     */
    public void destroy() {
        unregisterView();
        removeAllViews();
        if (null != adLoader) {
            adLoader.destroy();
        }
    }

    /**
     * Registers this layout's whole view tree and starts an ImpressionTracker on this view, whose
     * callback reports the ad's impression data.
     */
    public void registerViewForInteraction(final View view, final AdInfo ad) {
        unregisterView();

        collectViews(registeredViews, view);
        impressionListener = new ImpressionListener() {
            @Override
            public void onLoggingImpression() {

                // Both conditions are needed: a null ad has nothing to report, and the flag stops
                // repeat reports from later tracker callbacks.
                if (ad != null && !impressionReported) {
                    impressionReported = true;

                    // Diagnostic message; it is not output anywhere
                    String message = "to report imp pkg:" + ad.getPkg();
                    AdReporter.reportImpression(ad.getImpressionReportData(), ad);
                    if (adLoader != null)
                        adLoader.onImpression(ad);
                    if (bannerListener != null) {
                        // Runs on the main thread. notifyImpression there moves to IMPRESSED only
                        // if the state is STARTED and the view is visible.
                        MainThread.post(new Runnable() {
                            @Override
                            public void run() {
                                bannerListener.onBannerImpression(BannerView.this);
                                notifyImpression();
                            }
                        });
                    }
                }

            }
        };

        adController = new ImpressionTracker(AdSdk.getContext(), this, impressionListener);
        adController.start();
    }

    /**
     * Depth-first walk that adds the root and every descendant; the Set ignores duplicates.
     */
    private void collectViews(Set<View> views, View rootView) {
        views.add(rootView);
        if (rootView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup)rootView;
            for(int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                collectViews(views, child);
            }
        }
    }
}
