/*
 * A RelativeLayout that requests a list of ads for a position and tries them one at a time through
 * AdController until one prepares a view. That view then replaces the layout's children and is
 * announced to CommonLoadListener. In preload mode the response queue is instead handed whole to
 * AdController.preload, and the outcome goes to CommonPreLoadListener. The fields adQueue, loading
 * and loadMode tie the request callback, the controller callbacks and the public entry points
 * together: the loadMode chosen by loadAd or preLoad decides how a response is used, and loading
 * blocks overlapping requests. Listener calls are posted to the UI thread, and setPosId has to
 * come before loadAd or preLoad.
 */
package com.sdk.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.sdk.imp.AdController;
import com.sdk.imp.request.AdListRequest;
import com.sdk.imp.request.AdListResponse;
import com.sdk.imp.report.AdReporter;
import com.sdk.imp.internal.loader.AdInfo;
import com.sdk.utils.MainThread;
import com.sdk.utils.NetUtils;
import sdk.common.util.log.AdLog;

import java.util.ArrayList;
import java.util.List;

public class CommonAdView extends RelativeLayout {
    public static final String TAG = "CommonAdView";

    /**
     * Type codes for notifyResult; FAILED and LOADED share values with PRELOAD_FAILED and
     * PRELOAD_SUCCESS, but each set is only compared inside its own notify method.
     */
    public static final int FAILED = 2;

    public static final int LOADED = 1;

    public static final int WebViewReady = 3;

    public static final int SHOW = 4;

    public static final int CLICK = 5;

    /**
     * Type codes accepted by notifyPreLoadResult only.
     */
    public static final int PRELOAD_SUCCESS = 1;

    public static final int PRELOAD_FAILED  = 2;

    /**
     * Set to null by onDestroy; while it is null, notifyResult delivers nothing at all, including
     * the web view ready, impression and click events.
     */
    private CommonAdView.CommonLoadListener adLoadListener;

    CommonAdView.CommonPreLoadListener preLoadListener;

    private CommonAdView.WebViewReadyListener webViewReadyListener;

    private Context context;

    /**
     * Ads still to try. loadNextAd takes from the front, and each response appends to whatever is
     * left. loadAdFromList replaces it with the caller's own list, which is then drained in place.
     */
    List<AdInfo> adQueue = new ArrayList<AdInfo>();

    String posId;

    AdController adController;

    /**
     * Set by loadAd, preLoad and loadAdFromList and cleared when the request or prepare finishes.
     * While it is set, another loadAd or preLoad reports error 119.
     */
    private boolean loading = false;

    /**
     * Upper bound sent with each request through AdListRequest.setAdNum; 10 unless setAdNum is
     * called.
     */
    private int adNum = 10;

    /**
     * Last ad handed to AdController, set before its view is prepared; getPrice, getPosId and
     * getPkg read it and fall back to defaults while it is null.
     */
    private AdInfo currentAd = null;

    /**
     * Built on the first request with the posId current at that moment and reused afterwards, so a
     * later setPosId changes the controller's position but not this loader's.
     */
    private AdListRequest adLoader;

    /**
     * Chosen by loadAd, preLoad or loadAdFromList before a request and read by loaderListener to
     * decide whether a response is shown or preloaded.
     */
    LoadMode loadMode = LoadMode.LOAD;

    /**
     * One of the Const.REQUEST_MODEL_* values, passed to the loader on every request.
     */
    private int requestMode = Const.REQUEST_MODEL_MIX;

    enum LoadMode {
        LOAD, PRELOAD
    }

    public CommonAdView(Context context) {
        this(context, null);
    }

    /**
     * Creates the controller and the request callback up front; loaderListener must exist before
     * requestAd, which registers it when it first builds adLoader.
     */
    public CommonAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        adController = new AdController(context);

        loaderListener = new AdListRequest.AdListCallback() {
            @Override
            public void onAdLoaded(AdListResponse response) {
                if (response != null) {
                    // New ads are appended after any left from earlier responses, so ads from a
                    // PRELOAD response stay queued and a later loadAd tries them first.
                    adQueue.addAll(response.getAds());
                    String message = "CommonAd ad response load success:" + adQueue.size()
                                    + " loadmode:" + loadMode;
                    // A response with no ads is handled as a failure with the default error 124.
                    if (adQueue.size() > 0) {
                        switch (loadMode) {
                            default:
                                break;
                            case LOAD:
                                // LOAD tries the first queued ad; loading stays set until a view
                                // is prepared or every queued ad has failed.
                                loadNextAd();
                                break;
                            case PRELOAD:
                                // In PRELOAD mode loading is cleared as soon as the list arrives,
                                // before AdController.preload finishes, so another request is
                                // accepted meanwhile.
                                loading = false;
                                if (adQueue != null && !adQueue.isEmpty()) {
                                    adController.setPreloadListener(new AdController.PreloadListener() {
                                        @Override
                                        public void preloadListener(int preloadIndex) {
                                            notifyPreLoadResult(PRELOAD_SUCCESS, 0, preloadIndex);
                                        }
                                    });
                                    // The controller gets a copy, so its preload work does not
                                    // remove entries from adQueue; the preloadIndex it reports
                                    // back is forwarded as the count in onAdPreLoaded.
                                    adController.preload(new ArrayList<AdInfo>(adQueue));
                                } else {
                                    notifyPreLoadResult(PRELOAD_FAILED, 124, 0);
                                }
                                break;
                        }
                    } else {
                        onFailed(null);
                    }
                } else {
                    onFailed(response);
                }
            }

            @Override
            public void onFailed(AdListResponse response) {
                // 124 is used when no response object is available, as when onAdLoaded passes
                // null; otherwise the response's own error code is reported.
                int error = 124;
                // Clearing loading here lets the next loadAd or preLoad through after any request
                // failure.
                loading = false;
                if (response != null) {
                    error = response.getErrorCode();
                    String message = "CommonAd ad response load error:" + error + " loadmode:" + loadMode;
                }
                // The failure goes to the listener matching the request's mode: load failures to
                // CommonLoadListener, preload failures to CommonPreLoadListener.
                switch (loadMode) {
                    default:
                        break;
                    case LOAD:
                        notifyResult(FAILED, null, error);
                        break;
                    case PRELOAD:
                        notifyPreLoadResult(PRELOAD_FAILED, error, 0);
                        break;
                }
            }
        };
    }

    public void setRequestMode(int requestMode) {
        this.requestMode = requestMode;
    }

    public void setAdNum(int adNum) {
        this.adNum = adNum;
    }

    public void setBannerNeedPrepareView(boolean needPrepareView) {
        adController.setNeedPrepareView(needPrepareView);
    }

    public void setCommonAdLoadListener(CommonLoadListener listener) {
        this.adLoadListener = listener;
    }

    public void setCommonAdPreLoadListener(CommonPreLoadListener listener) {
        this.preLoadListener = listener;
    }

    public void setWebViewReadyListener(WebViewReadyListener listener) {
        this.webViewReadyListener = listener;
    }

    /**
     * Also updates the controller; canLoad refuses to load while this is empty.
     */
    public void setPosId(String posId) {
        this.posId = posId;
        adController.setPosId(posId);
    }

    public void setDefaultMute(boolean muted) {
        if (adController != null) {
            adController.setDefaultMute(muted);
        }
    }

    /**
     * Copied onto each ad in loadAdWithAd, so changing it affects only ads handed to the
     * controller afterwards.
     */
    boolean videoOnlyWifi = false;

    public void setVideoOnlyWifi(boolean onlyWifi) {
        this.videoOnlyWifi = onlyWifi;
    }

    /**
     * Preload registers no view listeners; its result reaches CommonPreLoadListener through
     * loaderListener and the controller's preload listener.
     */
    public void preLoad() {
        if (!canLoad()) {
            return;
        }
        // A busy view reports 119 through notifyResult, so it reaches CommonLoadListener rather
        // than the preload listener.
        if (loading) {
            notifyResult(FAILED, null, 119);
            return;
        }

        loading = true;
        loadMode = LoadMode.PRELOAD;
        requestAd();
    }

    /**
     * Needs a posId and a network; it registers fresh view and web view listeners each time, then
     * requests ads in LOAD mode.
     */
    public void loadAd() {
        if (!canLoad()) {
            return;
        }
        if (loading) {
            notifyResult(FAILED, null, 119);
            return;
        }
        loading = true;
        loadMode = LoadMode.LOAD;
        adController.setViewListener(new CommonAdControllerListener());
        adController.setWebViewListener(new CommonAdWebViewReadyListener());
        // The BS_LOAD event is sent for network loads only; loadAdFromList does not send it.
        AdReporter.reportEvent(Const.Event.BS_LOAD, null, posId, 0, 0L);
        requestAd();
    }

    /**
     * Skips canLoad and the loading check, so it runs even while another request is in flight, and
     * it never contacts the server. The given list becomes adQueue itself, so its entries are
     * removed as they are tried: with 3 ads where the first fails preparation, 1 entry is left
     * when the second prepares.
     */
    public void loadAdFromList(ArrayList<AdInfo> list) {
        loading = true;
        loadMode = LoadMode.LOAD;
        adController.setViewListener(new CommonAdControllerListener());
        adController.setWebViewListener(new CommonAdWebViewReadyListener());
        adQueue = list;
        loadNextAd();
    }

    /**
     * Removes and tries the head of the queue; with none left it clears loading and reports 124.
     * onViewPrepareFailed calls it again, so ads are tried in queue order until one prepares.
     */
    final void loadNextAd() {
        if (adQueue != null && !adQueue.isEmpty()) {
            AdInfo ad = adQueue.remove(0);
            loadAdWithAd(ad);
        } else {
            loading = false;
            notifyResult(FAILED, null, 124);
        }
    }

    public void onPause() {
        if (adController != null) {
            adController.pause();
        }
    }

    public void onResume() {
        if (adController != null) {
            adController.resume();
        }
    }

    /**
     * Afterwards load results, impressions and clicks are no longer delivered, because
     * notifyResult requires adLoadListener.
     */
    public void onDestroy() {
        if (adController != null) {
            adController.destroy();
        }
        if (adLoadListener != null) {
            adLoadListener = null;
        }
    }

    /**
     * Loader settings are reapplied on every call, so setAdNum and setRequestMode take effect on
     * the next request.
     */
    private void requestAd() {
        if (adLoader == null) {
            adLoader = new AdListRequest(posId);
            adLoader.setCallback(loaderListener);
        }
        adLoader.setAdNum(adNum); // max load num
        adLoader.setRequestMode(requestMode);
        // Only preload requests set the preload flag on the shared loader.
        if (loadMode == LoadMode.PRELOAD) {
            adLoader.setPreload(true);
        }
        adLoader.load();
    }

    private AdListRequest.AdListCallback loaderListener;

    /**
     * Checks run in order (network, then API level 14 or higher, then posId). The first failing
     * check reports its code (115, 127 or 129) and stops the load.
     */
    private boolean canLoad() {
        if (!NetUtils.isNetworkAvailable(context)) {
            notifyResult(FAILED, null, 115);
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            notifyResult(FAILED, null, 127);
            return false;
        }
        if (TextUtils.isEmpty(posId)) {
            notifyResult(FAILED, null, 129);
            return false;
        }
        return true;
    }

    /**
     * Posts to the UI thread because it adds views and calls app listeners. Nothing is posted when
     * no load listener is set, and the listener is checked again for SHOW and CLICK.
     */
    private void notifyResult(final int type, final View view, final int errorCode) {
        if (adLoadListener != null) {
            MainThread.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (type == LOADED) {
                        // Removing the old children first leaves the newly prepared view as the
                        // layout's only child after each successful load.
                        removeAllViews();
                        addView(view);
                        adLoadListener.onAdLoaded(CommonAdView.this);
                        // errorCode is 0 on this path, since onViewPrepared passes 0.
                        AdReporter.reportEvent(Const.Event.BS_LOAD_SUCCESS, null, posId, errorCode, 0L);
                    } else if (type == FAILED) {
                        adLoadListener.onAdFailed(CommonAdView.this, errorCode);
                        AdReporter.reportEvent(Const.Event.BS_LOAD_FAIL, null, posId, errorCode, 0L);
                        AdLog.builder("CommonAd ad notifyResult view failed:").append(errorCode).toString();
                    } else if (type == WebViewReady) {
                        if (webViewReadyListener != null) {
                            webViewReadyListener.onWebViewReady();
                        }
                    } else if (type == SHOW) {
                        if (adLoadListener != null) {
                            adLoadListener.onAdImpression();
                        }
                    } else if (type == CLICK) {
                        if (adLoadListener != null) {
                            adLoadListener.onAdClicked();
                        }
                    }
                }
            });
        }
    }

    /**
     * Posts to the UI thread like notifyResult but is gated on the preload listener; for success,
     * preloadIndex is the value handed to onAdPreLoaded.
     */
    private void notifyPreLoadResult(final int type, final int errorCode, final int preloadIndex) {
        if (preLoadListener != null) {
            MainThread.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (type == PRELOAD_SUCCESS) {
                        preLoadListener.onAdPreLoaded(preloadIndex);
                    } else if (type == PRELOAD_FAILED) {
                        preLoadListener.onAdPreloadFailed(errorCode);
                    }
                }
            });
        }
    }

    public boolean canShow (){
        if (adController != null) {
            return adController.canShow();
        }
        return false;
    }

    /**
     * currentAd changes before the controller reports success, so the getters describe the ad in
     * progress even if its preparation later fails.
     */
    private void loadAdWithAd(AdInfo ad) {
        currentAd = ad;
        currentAd.setVideoOnlyWifi(videoOnlyWifi);
        adController.loadAd(ad);
    }

    /**
     * Bridges controller events to notifyResult; on a preparation failure it moves on to the next
     * queued ad instead of reporting, as long as any remain.
     */
    private class CommonAdControllerListener implements AdController.ViewListener {
        @Override
        public void onViewPrepared(View view) {
            loading = false;
            notifyResult(LOADED, view, 0);
        }

        @Override
        public void onViewPrepareFailed(int errorCode) {
            // With two ads left, a failure tries the next one; only when the queue is empty is the
            // controller's errorCode reported and loading cleared.
            if (adQueue != null && !adQueue.isEmpty()) {
                loadNextAd();
            } else {
                loading = false;
                notifyResult(FAILED, null, errorCode);
            }

        }

        @Override
        public void onImpresssion() {
            notifyResult(SHOW, null, 0);
        }

        @Override
        public void onAdClick() {
            notifyResult(CLICK, null, 0);
        }
    }

    public interface CommonLoadListener {
        void onAdLoaded(CommonAdView adView);

        void onAdFailed(CommonAdView adView, int errorCode);

        void onAdImpression();

        void onAdClicked();
    }

    public interface CommonPreLoadListener {
        void onAdPreLoaded(int preloadAdCount);

        void onAdPreloadFailed(int errorCode);
    }

    public interface WebViewReadyListener {
        void onWebViewReady();
    }

    /**
     * Reaches the app only when both a web view ready listener and a load listener are set, since
     * notifyResult checks adLoadListener first.
     */
    private class CommonAdWebViewReadyListener implements AdController.WebViewListener {
        @Override
        public void onWebViewReady() {
            notifyResult(WebViewReady, null, 0);
        }
    }

    /**
     * 0 until an ad has been handed to the controller.
     */
    public float getPrice() {
        float price = 0;

        if (currentAd != null) {
            price = currentAd.getPrice();
        }

        return price;
    }

    /**
     * Returns the current ad's position id rather than the posId field, and "0" before any ad.
     */
    public String getPosId(){
        String posId = "0";
        if (currentAd != null) {
            posId = currentAd.getPosId();
        }
        return posId;
    }

    /**
     * Empty string until an ad has been handed to the controller.
     */
    public String getPkg(){
        String pkg = "";
        if (currentAd != null) {
            pkg = currentAd.getPkg();
        }
        return pkg;
    }
}
