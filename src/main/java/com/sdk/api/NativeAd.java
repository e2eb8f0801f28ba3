/*
 * Wraps a single AdInfo for one placement, obtained either from a lazily built AdListRequest or
 * injected with setRawAd. load runs the request on a background thread, and its callback takes the
 * first ad and passes the outcome to notifyLoadResult, which calls NativeListener on the main
 * thread. registerViewForInteraction makes this object the click listener of the view and all its
 * descendants, and starts an ImpressionTracker whose callback dispatches the impression and
 * reports a "view" event. That "view" report and the one in handleShow share impressionReported,
 * so each instance reports at most one. Most getters return empty, zero or null values while no ad
 * is held.
 */
package com.sdk.api;

import android.view.View;
import android.view.ViewGroup;

import com.sdk.imp.ImpressionTracker;
import com.sdk.imp.b1.AdEventListener;
import com.sdk.imp.report.AdReporter;
import com.sdk.imp.request.AdListRequest;
import com.sdk.imp.request.AdListResponse;
import com.sdk.imp.c1.ClickHandler;
import com.sdk.imp.internal.loader.AdInfo;
import com.sdk.utils.BackgroundExecutor;
import com.sdk.utils.MainThread;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NativeAd implements View.OnClickListener, AdEventListener {

    public static final String TAG = "NativeAd";

    public interface ClickDelegateListener {
        public boolean handleClick();
    }

    public interface ImpressionListener {
        void onLoggingImpression();
    }

    public interface NativeImpressionListener {
        public void onAdImpression();

        public void onAdClick();
    }

    public interface NativeListener {
        void onAdLoaded(NativeAd ad);

        void onFailed(int errorCode);
    }

    /**
     * impressionType and clickType are the codes dispatchAdEvent compares against to choose
     * onAdImpression or onAdClick.
     */
    int impressionType = 1;

    int clickType = 2;

    NativeImpressionListener impressionListener;

    protected String posId;

    protected AdInfo rawAd;

    protected Object lock = new Object();;

    private long loadStartTime;

    private boolean loadStarted = false;

    private Set<View> registeredViews = new HashSet<View>();

    private View view;

    private NativeListener listener;

    private ClickDelegateListener clickDelegate;

    private ImpressionTracker impressionTracker;

    private ImpressionListener impressionCallback;

    HashMap<String, String> trackingParams = new HashMap<String, String>();

    private HashMap<String, String> pkgParams = new HashMap<String, String>();

    private AdListRequest adLoader;

    /**
     * Set by whichever of handleShow or the tracker callback reports first and never reset, so
     * registering the view again does not report a second impression.
     */
    boolean impressionReported = false;

    private boolean delayCheckVisibility = false;

    private boolean appHandleClick = false;

    public NativeAd(String posId) {
        this.posId = posId;
    }

    public void destroy() {
        unregisterView();
        registeredViews.clear();
    }

    public String getAdBody() {
        return null == rawAd ? "" : rawAd.body();
    }

    public int getAppId() {
        return rawAd.appId();
    }

    public int getAppShowType() {
        return null == rawAd ? 0 : rawAd.getAppShowType();
    }

    public String getButtonTxt() {
        return null == rawAd ? "" : rawAd.buttonText();
    }

    public String getClickTrackingUrl() {
        return null == rawAd ? null : rawAd.clickUrl();
    }

    public String getCoverImageUrl() {
        return null == rawAd ? "" : rawAd.coverImageUrl();
    }

    public long getCreateTime() {
        return null == rawAd ? 0 : rawAd.createTime();
    }

    public String getDeepLink() {
        return null == rawAd ? null : rawAd.deepLink();
    }

    public String getHtml() {
        return null == rawAd ? null : rawAd.html();
    }

    public String getIconUrl() {
        return null == rawAd ? "" : rawAd.iconUrl();
    }

    public String getMpa() {
        return null == rawAd ? null : null != rawAd.mpa() ? rawAd.mpa() : "";
    }

    public int getMtType() {
        return null == rawAd ? 0 : rawAd.mtType();
    }

    public String getPkg() {
        return null == rawAd ? "" : rawAd.getPkg();
    }

    public String getPkgUrl() {
        return null == rawAd ? "" : rawAd.pkgUrl();
    }

    public String getPosid() {
        return null == rawAd ? null : rawAd.getPosId();
    }

    public float getPrice() {
        return null == rawAd ? 0 : rawAd.getPrice();
    }

    public double getRating() {
        return null == rawAd ? 0 : rawAd.rating();
    }

    public AdInfo getRawAd() {
        return this.rawAd;
    }

    public String getTitle() {
        return null == rawAd ? "" : rawAd.getTitle();
    }

    /**
     * The click event reaches impressionListener only through the dialog-positive callback given
     * to ClickHandler, so this path dispatches onAdClick only if ClickHandler invokes that
     * callback.
     */
    public void handleClick() {
        ClickHandler.handle(AdSdk.getContext(), posId, rawAd, "", new ClickHandler.DialogCallback() {

            @Override
            public void onHandleDialogPositive() {
                dispatchAdEvent(clickType);
            }
        });
    }

    /**
     * Lets the app signal a show itself. The captured type is always impressionType, so the posted
     * task calls onAdImpression. The report below is skipped if the tracker callback already
     * reported.
     */
    public void handleShow() {
        final int type = impressionType;
        MainThread.execute(new Runnable() {

            @Override
            public void run() {
                if (null != impressionListener) {
                    if (type == impressionType) {
                        impressionListener.onAdImpression();
                    } else if (type == clickType) {
                        impressionListener.onAdClick();
                    }
                }
            }
        });
        if (null != rawAd && !impressionReported) {
            impressionReported = true;
            new StringBuilder("to report imp pkg:").append(rawAd.getPkg()).toString();
            AdReporter.report("view", rawAd, posId, "", trackingParams);
        }
    }

    public boolean isAvailAble() {
        return null == rawAd ? false : rawAd.isAvailable();
    }

    public boolean isDownloadTypeAds() {
        return rawAd.mtType() == 1;
    }

    public boolean isShowed() {
        return null == rawAd ? false : rawAd.isShowed();
    }

    /**
     * The first call starts a background fetch. Any later call, including one after setRawAd,
     * which also sets loadStarted, re-sends the current result with code 119 instead of fetching
     * again. Because notifyLoadResult decides by rawAd, a held ad still yields onAdLoaded. The
     * LOAD event is reported on every call.
     */
    public void load() {
        if (!loadStarted) {
            startLoad();
        } else {
            notifyLoadResult(119);
        }
        AdReporter.reportEvent(Const.Event.LOAD, null, posId, 0, 0L);
        loadStarted = true;
    }

    /**
     * Used with ads injected through setCommonRawAd: reports success when an ad is held, otherwise
     * failure code 114.
     */
    public void loadCommonAd() {
        notifyLoadResult(null == rawAd ? 114 : 0);
    }

    @Override
    public void onClick(View v) {
        // A delegate returning false swallows the click: no callback, navigation or report
        // follows.
        boolean handleClick = true;
        if (null != clickDelegate) {
            handleClick = clickDelegate.handleClick();
        }

        if (handleClick) {
            // With appHandleClick the app navigates itself, so only onAdClick is called, directly
            // on the clicking thread. Otherwise ClickHandler runs. Both branches report "click".
            if (appHandleClick) {
                if (null != impressionListener) {
                    impressionListener.onAdClick();
                }
                AdInfo ad = getRawAd();
                AdReporter.report("click", ad, ad.getPosId(), null, null);
            } else {
                handleClick();
                AdInfo ad = getRawAd();
                AdReporter.report("click", ad, ad.getPosId(), null, null);
            }
        }
    }

    public void onPause() {
        if (null != impressionTracker) {
            impressionTracker.pause();
        }
    }

    public void onResume() {
        if (impressionTracker != null) {
            impressionTracker.resume();
        }
    }

    public void registerViewForInteraction(View view) {
        // The null check runs before the view is collected, so a null argument leaves the set
        // empty when the exception is thrown.
        unregisterView();
        if (view == null) {
            throw new IllegalArgumentException("registerViewForInteraction: must provide a view");
        }
        collectViews(registeredViews, view);
        if (null != registeredViews && registeredViews.size() > 0) {
            for (View v : registeredViews) {
                v.setOnClickListener(this);
            }
        }
        // The root view is kept for the tracker, while registeredViews holds every view that
        // received the click listener.
        this.view = view;
        impressionCallback = new ImpressionListener() {
            @Override
            public void onLoggingImpression() {
                dispatchAdEvent(impressionType);
                if (null != rawAd && !impressionReported) {
                    impressionReported = true;
                    new StringBuilder("to report imp pkg:").append(rawAd.getPkg()).toString();
                    AdReporter.report("view", rawAd, posId, "", trackingParams);
                }
            }
        };
        // rawAd must be set before registering, because adType() is read here. Delayed visibility
        // checking is enabled by the setter or when adType() returns 56.
        impressionTracker = new ImpressionTracker(AdSdk.getContext(), this.view, impressionCallback, delayCheckVisibility
                || rawAd.adType() == 56);
        impressionTracker.start();
    }

    public void setAppHandleClick(boolean appHandleClick) {
        this.appHandleClick = appHandleClick;
    }

    public void setClickDelegateListener(ClickDelegateListener clickDelegate) {
        this.clickDelegate = clickDelegate;
    }

    public void setCommonRawAd(AdInfo rawAd) {
        setRawAd(rawAd);
    }

    public void setDelayCheckVisibility(boolean delayCheckVisibility) {
        this.delayCheckVisibility = delayCheckVisibility;
    }

    public void setImpressionListener(NativeImpressionListener listener) {
        this.impressionListener = listener;
    }

    public void setListener(NativeListener listener) {
        this.listener = listener;
    }

    /**
     * 指定应用进行下载
     * 
     * @param pkgName
     *            包名
     */
    public void setPkgName(String pkgName) {
        // Null or empty names are ignored. Otherwise the name is stored under "bindapp" and passed
        // to the loader, which this call creates if it does not exist yet.
        if (null == pkgName || pkgName.isEmpty() || null == pkgParams) {
            return;
        }
        pkgParams.put("bindapp", pkgName);
        getAdLoader().setExtraParams(pkgParams);
    }

    public void setRawAd(AdInfo info) {
        // Marking the load as started makes a later load() re-notify instead of fetching.
        loadStarted = true;
        this.rawAd = info;
    }

    public void setRequestMode(int mode) {
        // Creates the loader if needed, which also starts the load timer and reports
        // LOAD_PICKS_AD_START.
        getAdLoader().setRequestMode(mode);
    }

    public void registerViewForInteraction(View view, Map<String, String> imps) {
        if (null != imps && !imps.isEmpty()) {
            // Caller values are merged into the parameters sent with the "view" report; a repeated
            // key overwrites the earlier value.
            trackingParams.putAll(imps);
        }
        registerViewForInteraction(view);
    }

    public void unregisterView() {
        if (null != impressionTracker) {
            // Stopping the tracker before detaching the listeners keeps a late impression from
            // firing for views that are no longer registered.
            impressionTracker.stop("unregisterView");
        }
        for (View view : registeredViews) {
            view.setOnClickListener(null);
        }
        registeredViews.clear();
        impressionCallback = null;
    }

    /**
     * Runs off the calling thread; the result returns through the callback set in getAdLoader.
     */
    protected void startLoad() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                getAdLoader().load();
            }
        });
    }

    final void dispatchAdEvent(final int type) {

        MainThread.execute(new Runnable() {

            @Override
            public void run() {
                if (null != impressionListener) {
                    if (type == impressionType) {
                        impressionListener.onAdImpression();
                    } else if (type == clickType) {
                        impressionListener.onAdClick();
                    }
                }
            }
        });

    }

    /**
     * Created once per instance. loadStartTime is set here rather than in load, so the LOADED and
     * LOADFAIL durations count from the first creation, which may have been triggered by
     * setPkgName or setRequestMode.
     */
    protected AdListRequest getAdLoader() {
        if (null == adLoader) {
            adLoader = new AdListRequest(posId);
            loadStartTime = System.currentTimeMillis();
            AdReporter.reportEvent(Const.Event.LOAD_PICKS_AD_START, null, posId, 0, 0L);
            adLoader.setCallback(new AdListRequest.AdListCallback() {

                @Override
                public void onAdLoaded(AdListResponse response) {
                    // Takes the head of the response list; an empty or null list leaves rawAd null
                    // and produces code 114.
                    rawAd = pollRawAd(response.getAds());
                    notifyLoadResult(null == rawAd ? 114 : 0);
                }

                @Override
                public void onFailed(AdListResponse response) {
                    new StringBuilder("native ad load failed :").append(response.getErrorCode()).toString();
                    notifyLoadResult(response.getErrorCode());
                }
            });
        }
        return adLoader;
    }

    /**
     * Success is judged by rawAd, not by code. For example, a repeated load() with an ad held
     * passes 119 but still calls onAdLoaded. reportLoadResult runs on the calling thread whenever
     * an ad is held, even when no listener is set.
     */
    protected void notifyLoadResult(final int code) {
        new StringBuilder("native ad callback:").append(null == rawAd ? "code:" + code : rawAd.getTitle()).toString();
        if (rawAd != null) {
            AdReporter.reportLoadResult(posId, rawAd);
        }
        if (null != listener) {
            MainThread.execute(new Runnable() {
                @Override
                public void run() {
                    if (null != rawAd) {
                        listener.onAdLoaded(NativeAd.this);
                        AdReporter.reportEvent(Const.Event.LOADED, null, posId, 0,
                                System.currentTimeMillis() - loadStartTime);
                    } else {
                        listener.onFailed(code);
                        AdReporter.reportEvent(Const.Event.LOADFAIL, null, posId, 0,
                                System.currentTimeMillis() - loadStartTime);
                    }
                }
            });
        }

    }

    /**
     * Depth-first recursion adds the root and every descendant. For example, a layout holding a
     * button and an image yields three views, each of which gets the click listener.
     */
    private void collectViews(Set<View> views, View view) {
        views.add(view);
        if (view instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                final View child = viewGroup.getChildAt(i);
                collectViews(views, child);
            }
        }
    }

    /**
     * Removes and returns the head under lock, so the caller's list shrinks by one.
     */
    protected AdInfo pollRawAd(List<AdInfo> ads) {
        synchronized (lock) {
            if (null != ads && ads.size() > 0) {
                return ads.remove(0);
            } else {
                return null;
            }
        }

    }

}
