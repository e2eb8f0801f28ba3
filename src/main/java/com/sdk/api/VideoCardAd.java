/*
 * Loads one video card ad for a placement id and exposes the resulting view and its playback
 * controls. load and preload check the network, API level and parameters, then requestAd fetches a
 * list of ads under a timeout timer. onAdListLoaded drops unusable ads and those that do not match
 * the package filter, and loadMaterial tries the rest one at a time until a presenter view is
 * built (load) or enough materials have loaded (preload). Progress is kept in the shared
 * loadState, loadMode, timedOut and timeoutTimer fields, and failures end in notifyError, which
 * reports an event and calls the listener that matches loadMode on the main thread. Once a
 * presenter exists, the view getters and playback methods delegate to it, and its callbacks pass
 * through createBrandListener, which reports each event before forwarding it.
 */
package com.sdk.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.sdk.imp.AdLoader;
import com.sdk.imp.AdPresenter;
import com.sdk.imp.LandscapeAdPresenter;
import com.sdk.imp.PortraitAdPresenter;
import com.sdk.imp.VastAgent;
import com.sdk.imp.VastModel;
import com.sdk.imp.ViewConfig;
import com.sdk.imp.init.SdkInitializer;
import com.sdk.imp.internal.loader.AdInfo;
import com.sdk.imp.internal.loader.ConfigStore;
import com.sdk.imp.report.AdReporter;
import com.sdk.imp.request.AdListRequest;
import com.sdk.imp.request.AdListResponse;
import com.sdk.utils.BackgroundExecutor;
import com.sdk.utils.MainThread;
import com.sdk.utils.NetUtils;

import util.text.string.concat.StringConcat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoCardAd {

    public static final int SCALE_CENTER_INSIDE = 1;
    public static final int SCALE_CENTER_CROP = 2;

    Context context;
    private String posId;
    /**
     * When non-empty, onAdListLoaded runs filterByPkgName with this value, and it is also handed
     * to the presenter's prepare call. It is set only through the two-argument load and preload
     * overloads and stays set for later calls.
     */
    String pkgNameFilter;
    private BrandVideoCardAdListener brandListener;
    VideoCardAdLoadListener loadListener;
    VideoCardAdPreloadListener preloadListener;

    public VideoCardAd(Context context, String posId, BrandVideoCardAdListener listener) {
        this.context = context;
        this.posId = posId;
        this.brandListener = listener;
        if (!TextUtils.isEmpty(posId)) {
            // The expiry setting is stored per placement, so posId "abc" uses the key
            // "abc_posid_expire_def_time"; an empty or null posId skips this step entirely.
            String key = StringConcat.concat(posId, "_posid_expire_def_time");
            long curTime = ConfigStore.getLong(key, 3600L);
            // Writes only when the stored value differs from 3600, so an existing value of 7200 is
            // overwritten with 3600 and a missing key causes no write.
            if (curTime != 3600L) {
                ConfigStore.putLong(key, 3600L);
            }
        }
        // Initialization is posted to a background thread and the constructor returns at once
        // without waiting for it to finish.
        if (!SdkInitializer.initialized) {
            BackgroundExecutor.post(new Runnable() {
                @Override
                public void run() {
                    SdkInitializer.init(context);
                }
            });
        }
    }

    /**
     * Starts a preload whose success is reported as a count of loaded materials instead of a view;
     * the target count comes from preloadCount.
     */
    public void preload(VideoCardAdPreloadListener listener) {
        if (!NetUtils.isNetworkAvailable(context)) {
            notifyError(115);
            return;
        }
        // These two checks run before loadMode and preloadListener are assigned, so notifyError
        // routes their error by the previous mode; on a fresh instance that is LOAD with a null
        // loadListener, so only a fail event is reported.
        if (Build.VERSION.SDK_INT < 14) {
            notifyError(127);
            return;
        }
        loadMode = LoadMode.PRELOAD;
        this.preloadListener = listener;
        preloadStartTime = System.currentTimeMillis();
        doReport(Const.Event.BS_PRELOAD, 0, 0);
        if (checkParams()) {
            requestAd();
        }
    }

    /**
     * preloadCount is the number of successful material loads that ends a preload early.
     * loadedCount is incremented on every material success in either mode and is never reset in
     * this class, so it keeps adding up across calls.
     */
    int preloadCount = 1;
    int loadedCount = 0;
    /**
     * Start of the ad list request; used to time the LOAD_PICKS_AD_SUCCESS and LOAD_PICKS_AD_FAIL
     * reports.
     */
    private long adListStartTime;

    /**
     * Sends the ad list request for posId and arms the overall timeout. Its callbacks pass the
     * result to onAdListLoaded or notifyError, so this method is the entry point of the load and
     * preload chain.
     */
    private void requestAd() {
        if (!NetUtils.isNetworkAvailable(context)) {
            notifyError(115);
            return;
        }
        // Any state past IDLE, including READY and ERROR, rejects the call with 119. loadState is
        // never set back to IDLE in this class, so once one request has started, later calls on
        // the same instance end here.
        if (loadState.isAfter(LoadState.IDLE)) {
            notifyError(119);
            return;
        }
        loadState = LoadState.LOADING_AD;
        adListStartTime = System.currentTimeMillis();
        doReport(Const.Event.LOAD_PICKS_AD_START, 0, 0);
        // Any earlier timer is cancelled before the new one is stored in timeoutTimer; the task
        // below compares itself against that field to tell whether it is still the current one.
        cancelTimer();
        final Timer timer = new Timer();
        timeoutTimer = timer;
        // Timer.schedule takes its delay in milliseconds, so a value of 10000 fires the timeout
        // ten seconds after this point unless cancelTimer runs first.
        long timeout = AdSdk.getLoadVideoTimeOut();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Locks the same monitor as the synchronized cancelTimer. If the timer was
                // cancelled or replaced meanwhile, timeoutTimer no longer equals this timer and
                // the task does nothing.
                synchronized (VideoCardAd.this) {
                    if (timeoutTimer != timer) {
                        return;
                    }
                    cancelTimer();
                    // notifyError runs while timedOut is still false, so the 131 error reaches the
                    // listener; timedOut is set only afterwards, which silences every later error
                    // and success callback of this attempt.
                    notifyError(131);
                    timedOut = true;
                }
            }
        }, timeout);
        //填充请求参数并执行加载方法
        AdListRequest request = new AdListRequest(posId);
        request.setRequestMode(requestMode);
        request.setTimeout(requestTimeout);
        // Only the exact value 3000 adds the extra parameter reward=1 to the request; any other
        // vext value sends no extra parameters.
        if (vext == 3000) {
            Map<String, String> ext = new HashMap<>();
            ext.put("reward", "1");
            request.setExtraParams(ext);
        }
        // In LOAD mode the preload flag is simply left untouched on the request.
        if (loadMode == LoadMode.PRELOAD) {
            request.setPreload(true);
        }
        request.setCallback(new AdListRequest.AdListCallback() {
            @Override
            public void onAdLoaded(AdListResponse adListResponse) {
                loadState = LoadState.AD_LOADED;
                // The filters in onAdListLoaded and filterByPkgName remove entries and
                // loadMaterial pops from the front, so they work on this copy and leave the
                // response's own list unchanged.
                ArrayList<AdInfo> adList = new ArrayList<>(adListResponse.getAds());  //copy
                // A successful response with no ads ends the attempt with error 124 and no success
                // report.
                if (adList.isEmpty()) {
                    notifyError(124);
                } else {
                    doReport(Const.Event.LOAD_PICKS_AD_SUCCESS, 0, System.currentTimeMillis() - adListStartTime);
                    onAdListLoaded(adList);
                }
            }

            @Override
            public void onFailed(AdListResponse adListResponse) {
                StringConcat.builder("onFailed: loadAdList error = ").append(adListResponse.getErrorCode()).toString();
                // The failure keeps the request's own error code: it is both reported and passed
                // to the listener.
                loadState = LoadState.ERROR;
                doReport(Const.Event.LOAD_PICKS_AD_FAIL, adListResponse.getErrorCode(), System.currentTimeMillis() - adListStartTime);
                notifyError(adListResponse.getErrorCode());
            }
        });
        request.load();
    }

    /**
     * Selects which listener, which report events and which success rule the shared callbacks use;
     * load, preload and loadCommonAd set it before starting.
     */
    private LoadMode loadMode = LoadMode.LOAD;
    long preloadStartTime;
    long loadStartTime;

    /**
     * Passed unchanged to the ad list request; setRequestMode can replace it before a load.
     */
    private int requestMode = Const.REQUEST_MODEL_MIX;

    /**
     * Display time returned by getAdShowTime; setAdShowTime keeps this default of 5 when given
     * zero or a negative value.
     */
    private int adShowTime = 5;
    private boolean videoOnlyWifi = false;
    private boolean clientHandleClickThrough = false;

    private boolean skipEnabled = true;
    /**
     * Set by the wrapped onImpression callback; once true, canShow returns false for the rest of
     * this instance's life.
     */
    private boolean impressed = false;

    private boolean clickMp4ToLandingPage = false;
    private boolean horizontalVideoForbidden = false;
    private boolean verticalVideoForbidden = false;
    /**
     * Read only in requestAd, where the value 3000 adds the reward parameter.
     */
    private int vext = 0;
    /**
     * This object is passed to each presenter constructor when material loads, and the setShow...
     * methods and setVideoScaleType write into it.
     */
    ViewConfig viewConfig = new ViewConfig();
    /**
     * Passed unchanged to AdListRequest.setTimeout; it is separate from the timer armed in
     * requestAd.
     */
    private int requestTimeout = 20;
    private float videoAspectRatio = 0;

    /**
     * Cancels the timeout and drops all three listeners. Runnables already posted re-read
     * loadListener and preloadListener, so a success posted before destroy is not delivered;
     * notifyError holds its listener in a local, so an error it already posted still is. The
     * presenter is destroyed and cleared, so the view getters return null afterwards.
     */
    public void destroy() {
        cancelTimer();
        brandListener = null;
        loadListener = null;
        preloadListener = null;
        if (adPresenter != null) {
            adPresenter.destroy();
            adPresenter = null;
        }
    }

    public int getAdShowTime() {
        return adShowTime;
    }

    /**
     * Returns this for chaining. Only positive values are stored: setAdShowTime(0) or
     * setAdShowTime(-3) leaves the previous value in place.
     */
    public VideoCardAd setAdShowTime(int adShowTime) {
        if (adShowTime > 0) {
            this.adShowTime = adShowTime;
        }
        return this;
    }

    /**
     * Returns 0 while no ad has been set; ads that pass isValidAd have show type 3.
     */
    public int getAppShowType() {
        if (ad != null) {
            return ad.getAppShowType();
        }
        return 0;
    }

    /**
     * This getter and the other view getters below return null until loadMaterial or loadCommonAd
     * has built a presenter, and again after destroy.
     */
    public View getCountDownView() {
        if (adPresenter != null) {
            return adPresenter.getCountDownView();
        }
        return null;
    }

    /**
     * getExtension, getPkgName and getPrice return "", "" and 0 while no ad has been set.
     */
    public String getExtension() {
        return ad == null ? "" : ad.getExtension();
    }

    public View getLearnMoreView() {
        if (adPresenter != null) {
            return adPresenter.getLearnMoreView();
        }
        return null;
    }

    public View getMuteView() {
        if (adPresenter != null) {
            return adPresenter.getMuteView();
        }
        return null;
    }

    public String getPkgName() {
        if (ad != null) {
            return ad.getPkg();
        } else {
            return "";
        }
    }

    public String getPosId() {
        return posId;
    }

    public float getPrice() {
        if (ad != null) {
            return ad.getPrice();
        } else {
            return 0.0f;
        }
    }

    public View getProgressBarView() {
        if (adPresenter != null) {
            return adPresenter.getProgressBarView();
        }
        return null;
    }

    public View getReplayView() {
        if (adPresenter != null) {
            return adPresenter.getReplayView();
        }
        return null;
    }

    public View getSkipView() {
        if (adPresenter != null) {
            return adPresenter.getSkipView();
        }
        return null;
    }

    /**
     * The presenter is itself the View handed to onLoadSuccess, so it is returned directly rather
     * than one of its child views.
     */
    public View getSplashView() {
        return adPresenter == null ? null : adPresenter;
    }

    public View getSponsoredView() {
        if (adPresenter != null) {
            return adPresenter.getSponsoredView();
        }
        return null;
    }

    public VastAgent getVastAgent() {
        if (adPresenter != null) {
            return adPresenter.getVastAgent();
        }
        return null;
    }

    public VastModel getVastModel() {
        return vastModel;
    }

    public float getVideoAspectRatio() {
        return videoAspectRatio;
    }

    public boolean getVideoOnlyWifi() {
        return videoOnlyWifi;
    }

    public boolean isClientHandleClickThrough() {
        return clientHandleClickThrough;
    }

    public void setClientHandleClickThrough(boolean clientHandleClickThrough) {
        this.clientHandleClickThrough = clientHandleClickThrough;
    }

    /**
     * True only for states whose code lies strictly between IDLE (0) and READY (5): LOADING_AD(1)
     * through MATERIAL_LOADED(4). READY(5) and ERROR(6) both give false, since READY.isAfter is
     * false for those codes.
     */
    public boolean isLoading() {
        return loadState.isAfter(LoadState.IDLE) && LoadState.READY.isAfter(loadState);
    }

    public boolean isSkipEnabled() {
        return skipEnabled;
    }

    public boolean ismClickMp4ToLandingPage() {
        return clickMp4ToLandingPage;
    }

    /**
     * Starts a full load: request the ad list, filter it, then load material until one presenter
     * view is built and passed to onLoadSuccess.
     */
    public void load(VideoCardAdLoadListener listener) {
        if (!NetUtils.isNetworkAvailable(context)) {
            notifyError(115);
            return;
        }
        // As in preload, these errors are routed by the previous loadMode, so after an earlier
        // preload they go to preloadListener.
        if (Build.VERSION.SDK_INT < 14) {
            notifyError(127);
            return;
        }
        this.loadMode = LoadMode.LOAD;
        // Clears the flag left by an earlier timeout so that this attempt's callbacks are
        // delivered; preload does not clear it.
        this.timedOut = false;
        this.loadListener = listener;
        this.loadStartTime = System.currentTimeMillis();
        doReport(Const.Event.BS_LOAD, 0, 0);
        if (checkParams()) {
            requestAd();
        }
    }

    AdPresenter adPresenter;
    VastModel vastModel;

    /**
     * Loads material for one ad the caller already has, skipping the ad list request, the filters
     * and the timeout timer. Its callback repeats loadMaterial's logic, but with no list of other
     * ads to fall back on.
     */
    public void loadCommonAd(final AdInfo adInfo, final VideoCardAdLoadListener listener) {
        // ad, loadMode, loadListener, posId and loadStartTime are set before the network and API
        // checks, so a 115 or 127 error here is reported against this ad and goes to this
        // listener.
        this.ad = adInfo;
        this.loadMode = LoadMode.LOAD;
        this.loadListener = listener;
        this.posId = adInfo.getPosId();
        this.loadStartTime = System.currentTimeMillis();
        if (!NetUtils.isNetworkAvailable(context)) {
            notifyError(115);
            return;
        }
        if (Build.VERSION.SDK_INT < 14) {
            notifyError(127);
            return;
        }
        doReport(Const.Event.BS_LOAD, 0, 0);
        if (checkParams()) {
            // Because remaining is null, every branch that would try the next ad calls
            // loadMaterial(null), which ends with error 124; a failed material load is therefore
            // reported as 124 and not as the callback's own code.
            final List<AdInfo> remaining = null;
            AdLoader.loadMaterial(this, context, adInfo, new AdLoader.AdLoadCallback() {
                @Override
                public void onSuccess(HashMap<String, String> params, VastModel vastModel) {
                    loadedCount++;
                    switch (loadMode) {
                        case LOAD: {
                            BrandVideoCardAdListener listener = createBrandListener();
                            AdPresenter presenter = null;
                            // only vast ads (show type 3) get a presenter; landscape and portrait use different ones
                            if (context != null && adInfo != null && params != null && listener != null && adInfo.getAppShowType() == 3) {
                                // A square ad such as 500x500 takes this landscape branch because
                                // the test is >=.
                                if (adInfo.getWidth() >= adInfo.getHeight()) {
                                    LandscapeAdPresenter landscape = new LandscapeAdPresenter(context, viewConfig);
                                    landscape.setAdListener(listener);
                                    if (landscape.prepare(VideoCardAd.this, getPosId(), adInfo, params, vastModel, pkgNameFilter)) {
                                        presenter = landscape;
                                    }
                                } else {
                                    PortraitAdPresenter portrait = new PortraitAdPresenter(context, viewConfig);
                                    portrait.setAdListener(listener);
                                    if (portrait.prepare(VideoCardAd.this, getPosId(), adInfo, params, vastModel, pkgNameFilter)) {
                                        presenter = portrait;
                                    }
                                }
                            }
                            adPresenter = presenter;
                            VideoCardAd.this.vastModel = vastModel;
                            // A missing presenter means the ad's type or parameters did not fit,
                            // or prepare returned false; with no list to fall back on, this ends
                            // in 124.
                            if (adPresenter == null) {
                                if (remaining != null && remaining.isEmpty()) {
                                    notifyError(124);
                                } else {
                                    loadMaterial(remaining);
                                }
                            } else {
                                loadState = LoadState.MATERIAL_LOADED;
                                ad = adInfo;
                                // Unlike the presenter choice, this test uses a strict >, so
                                // 1280x720 gives 0 while 720x1280 and 500x500 both give 1.
                                final int showType = ad.getWidth() > ad.getHeight() ? 0 : 1;
                                final View v = adPresenter;
                                final int scaleType = ad.getScaleType();
                                cancelTimer();
                                if (!timedOut) {
                                    loadState = LoadState.READY;
                                    // report load total time
                                    doReport(Const.Event.BS_LOAD_SUCCESS, 0, System.currentTimeMillis() - loadStartTime);
                                    if (loadListener != null) {
                                        MainThread.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (loadListener != null) {
                                                    loadListener.onLoadSuccess(v, showType, scaleType);
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                            break;
                        }
                        case PRELOAD: {
                            if (remaining != null && remaining.isEmpty()) {
                                cancelTimer();
                                if (!timedOut) {
                                    loadState = LoadState.READY;
                                    // report load total time
                                    doReport(Const.Event.BS_PRELOAD_SUCCESS, 0, System.currentTimeMillis() - preloadStartTime);
                                    if (preloadListener != null) {
                                        MainThread.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (preloadListener != null) {
                                                    preloadListener.onLoadSuccess(loadedCount);
                                                }
                                            }
                                        });
                                    }
                                }
                            } else if (loadedCount >= preloadCount) {
                                cancelTimer();
                                if (!timedOut) {
                                    loadState = LoadState.READY;
                                    // report load total time
                                    doReport(Const.Event.BS_PRELOAD_SUCCESS, 0, System.currentTimeMillis() - preloadStartTime);
                                    if (preloadListener != null) {
                                        MainThread.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (preloadListener != null) {
                                                    preloadListener.onLoadSuccess(loadedCount);
                                                }
                                            }
                                        });
                                    }
                                }
                            } else {
                                loadMaterial(remaining);
                            }
                            break;
                        }
                    }
                }

                @Override
                public void onFailed(InternalAdError e) {
                    // The abandon status is reported only while a connection exists; offline
                    // failures skip the report and go straight on.
                    if (NetUtils.isNetworkConnected(context)) {
                        abandonAd(adInfo);
                    }
                    switch (loadMode) {
                        case LOAD: {
                            if (remaining != null && remaining.isEmpty()) {
                                loadState = LoadState.ERROR;
                                notifyError(e.getErrorCode());
                            } else {
                                StringConcat.builder("onFailed: last ad failed to load material, try to load next, errorcode=").append(e.getErrorCode()).toString();
                                loadMaterial(remaining);
                            }
                            break;
                        }
                        case PRELOAD: {
                            if (remaining != null && remaining.isEmpty()) {
                                if (loadedCount > 0) {
                                    cancelTimer();
                                    if (!timedOut) {
                                        loadState = LoadState.READY;
                                        // report load total time
                                        doReport(Const.Event.BS_PRELOAD_SUCCESS, 0, System.currentTimeMillis() - preloadStartTime);
                                        if (preloadListener != null) {
                                            MainThread.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (preloadListener != null) {
                                                        preloadListener.onLoadSuccess(loadedCount);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                } else {
                                    notifyError(e.getErrorCode());
                                }
                            } else {
                                loadMaterial(remaining);
                            }
                            break;
                        }
                    }
                }
            });
        }

    }

    /**
     * mute, unmute, onPause and onResume are forwarded to the presenter and do nothing while none
     * exists.
     */
    public void mute() {
        if (adPresenter != null) {
            adPresenter.mute();
        }
    }

    public void onPause() {
        if (adPresenter != null) {
            adPresenter.onPause();
        }
    }

    public void onResume() {
        if (adPresenter != null) {
            adPresenter.onResume();
        }
    }

    /**
     * Stores the filter first because preload reads it only later, in onAdListLoaded and in the
     * presenter's prepare call.
     */
    public void preload(VideoCardAdPreloadListener listener, String pkgNameFilter) {
        this.pkgNameFilter = pkgNameFilter;
        preload(listener);
    }

    /**
     * Negative counts are ignored. A count of 0 ends the preload after the first success, since
     * loadedCount is at least 1 when it is compared.
     */
    public void setPreloadCount(int count) {
        if (count >= 0) {
            preloadCount = count;
        }
    }

    /**
     * Like the other setShow... methods, this only writes into viewConfig, which is handed to the
     * presenter created in loadMaterial or loadCommonAd.
     */
    public void setShowCountDownView(boolean show) {
        viewConfig.countDownView.visible = show;
    }

    public void setShowLearnMoreButton(boolean show) {
        viewConfig.learnMoreButton.visible = show;
    }

    public void setShowMuteButton(boolean show) {
        viewConfig.muteButton.visible = show;
    }

    public void setShowProgressBar(boolean show) {
        viewConfig.progressBar.visible = show;
    }

    public void setShowReplayButton(boolean show) {
        viewConfig.replayButton.visible = show;
    }

    public void setShowSkipButton(boolean show) {
        viewConfig.skipButton.visible = show;
    }

    public void setShowSponsoredView(boolean show) {
        viewConfig.sponsoredView.visible = show;
    }

    /**
     * Takes effect on the next requestAd, which copies it into the request.
     */
    public void setRequestMode(int requestMode) {
        this.requestMode = requestMode;
    }

    /**
     * Requires a loaded ad that reports itself available, no impression yet on this instance, and
     * a network connection; any one of them missing gives false.
     */
    public boolean canShow() {
        if (ad != null && ad.isAvailable()) {
            if (!impressed && NetUtils.isNetworkAvailable(context)) {
              return true;
            }
        }
        return false;
    }

    public void setSkipEnabled(boolean skipWhenPreparing) {
        this.skipEnabled = skipWhenPreparing;
    }

    /**
     * Sets the listener only when none is set, so a listener given to the constructor is not
     * replaced; after destroy clears it, a new one can be set.
     */
    public void setSplashAdListener(BrandVideoCardAdListener listener) {
        if (null == this.brandListener) {
            this.brandListener = listener;
        }
    }

    /**
     * Stores the filter, then runs the normal load, so the filter stays in place for later calls.
     */
    public void load(VideoCardAdLoadListener listener, String pkgNameFilter) {
        this.pkgNameFilter = pkgNameFilter;
        load(listener);
    }

    public void setClickMp4ToLandingPage(boolean b) {
        this.clickMp4ToLandingPage = b;
    }

    /**
     * Read by isValidAd: when set, ads of the matching orientation are dropped and reported as
     * abandoned during list filtering. Ads with width equal to height count as horizontal.
     */
    public void setHorizontalVideoForbidden(boolean forbidden) {
        this.horizontalVideoForbidden = forbidden;
    }

    public void setVerticalVideoForbidden(boolean forbidden) {
        this.verticalVideoForbidden = forbidden;
    }

    /**
     * Stored for requestAd, where only 3000 changes the request.
     */
    public void setVext(int vext){
        this.vext = vext;
    }

    /**
     * The value is stored for getVideoAspectRatio and also pushed at once to a presenter that
     * already exists.
     */
    public void setVideoAspectRatio(float ratio) {
        videoAspectRatio = ratio;
        if (adPresenter != null) {
            adPresenter.setVideoAspectRatio(ratio);
        }
    }

    public void setVideoOnlyWifi(boolean onlyWifi) {
        this.videoOnlyWifi = onlyWifi;
    }

    /**
     * Written into viewConfig rather than a field of this class, so the presenter receives it
     * through the shared viewConfig.
     */
    public void setVideoScaleType(int scaleType) {
        viewConfig.scaleType = scaleType;
    }

    public void unmute() {
        if (adPresenter != null) {
            adPresenter.unmute();
        }
    }

    /**
     * Progress of one load attempt in order; isAfter compares only the numeric codes, so ERROR(6)
     * ranks after READY(5).
     */
    static enum LoadState {
        IDLE(0),
        LOADING_AD(1),
        AD_LOADED(2),
        LOADING_MATERIAL(3),
        MATERIAL_LOADED(4),
        READY(5),
        ERROR(6),
        ;
        private int code;

        LoadState(int code) {
            this.code = code;
        }

        /**
         * Strictly greater: LOADING_AD.isAfter(LOADING_AD) is false, and a null argument always
         * gives true.
         */
        private boolean isAfter(LoadState state) {
            return state == null ? true : this.code > state.code;
        }
    }

    /**
     * Only moves forward during an attempt; requestAd rejects a new request once it has left IDLE.
     */
    LoadState loadState = LoadState.IDLE;
    /**
     * The timer that is currently live; the timer task compares itself with this field, and
     * cancelTimer clears it.
     */
    Timer timeoutTimer;
    /**
     * The ad whose material was loaded last, or the one given to loadCommonAd; it also supplies
     * the ad details to every doReport call, which may be null before any ad is set.
     */
    AdInfo ad;
    /**
     * Once set, notifyError and the success paths stop calling listeners, so a result that arrives
     * after the timeout is ignored.
     */
    boolean timedOut = false;

    static enum LoadMode {
        LOAD,
        PRELOAD,
    }

    /**
     * Synchronized on this instance, the same lock the timer task takes, so cancelling and the
     * timeout check cannot interleave; safe to call when no timer exists.
     */
    synchronized void cancelTimer() {
        if (timeoutTimer != null) {
            timeoutTimer.purge();
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    /**
     * The report runs on a background executor and uses the ad's own posId rather than this
     * instance's posId.
     */
    final void abandonAd(final AdInfo ad) {
        BackgroundExecutor.execute(() -> AdReporter.reportStatus(ad.getPosId(), ad, AdStatus.ABANDON));
    }

    /**
     * Same as the three-argument doReport but fills in the video length and URL; both use the
     * current ad and posId fields.
     */
    public void doReport(Const.Event type, int errorCode, long time, long videoLength, String videoUrl) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("video_length", String.valueOf(videoLength));
        map.put("video_url", videoUrl);
        AdReporter.reportEvent(type, ad, posId, errorCode, time, map);
    }

    /**
     * Wraps the caller's listener for the presenter: each callback reports its event with a fixed
     * code, then forwards to brandListener, which is read at call time so destroy or
     * setSplashAdListener take effect on callbacks that come later.
     */
    final BrandVideoCardAdListener createBrandListener() {
        return new BrandVideoCardAdListener() {
            @Override
            public void onFinished() {
                doReport(Const.Event.BS_FINISHED, 1305, 0);
                if (brandListener != null) {
                    brandListener.onFinished();
                }
            }

            @Override
            public void onImpression() {
                // Set before forwarding so that canShow already returns false when the caller's
                // onImpression runs.
                impressed = true;
                doReport(Const.Event.BS_IMPRESSION, 1304, 0);
                if (brandListener != null) {
                    brandListener.onImpression();
                }
            }

            @Override
            public void onKeyPercentProgress(float percent) {
                if (brandListener != null) {
                    brandListener.onKeyPercentProgress(percent);
                }
            }

            @Override
            public void onLearnMore(String url) {
                StringConcat.join("splash ad view on clicked: url = ", url);
                doReport(Const.Event.BS_LEARN_MORE, 1306, 0);
                if (brandListener != null) {
                    brandListener.onLearnMore(url);
                }
            }

            @Override
            public void onReplay() {
                doReport(Const.Event.BS_REPLAY, 1400, 0);
                if (brandListener != null) {
                    brandListener.onReplay();
                }
            }

            @Override
            public void onSkip() {
                doReport(Const.Event.BS_SKIP, 1307, 0);
                if (brandListener != null) {
                    brandListener.onSkip();
                }
            }
        };
    }

    /**
     * Needs a non-empty posId and a context; otherwise error 129 is reported and the caller stops.
     */
    private boolean checkParams() {
        if (TextUtils.isEmpty(posId) || context == null) {
            notifyError(129);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sends empty strings for video_length and video_url so the event map always carries both
     * keys.
     */
    public void doReport(Const.Event type, int errorCode, long time) {
        HashMap<String, String> map = new HashMap<>();
        map.put("video_length", "");
        map.put("video_url", "");
        AdReporter.reportEvent(type, ad, posId, errorCode, time, map);
    }

    /**
     * Removes, in place, ads whose extension lists packages without pkgNameFilter, and returns the
     * same list. The first pass decides whether the "app" value holds at least one non-empty
     * string; only then does the second pass look for an exact match.
     */
    private ArrayList<AdInfo> filterByPkgName(ArrayList<AdInfo> list) {
        Iterator<AdInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            AdInfo adInfo = iterator.next();
            boolean isValid = true;
            StringConcat.builder("app locker get ad:").append(adInfo.getPkg()).toString();
            String exValue = adInfo.getExtension();
            // With no filter every ad is kept. An ad with no extension, no "app" key or only empty
            // entries has listEmpty true and is also kept.
            if (!TextUtils.isEmpty(pkgNameFilter)) {
                boolean listEmpty = true;
                try {
                    if (!TextUtils.isEmpty(exValue)) {
                        JSONObject jsonObject = new JSONObject(exValue);
                        String pkgListStr = jsonObject.optString("app", "");
                        if (!TextUtils.isEmpty(pkgListStr)) {
                            JSONArray jsonPkgList = new JSONArray(pkgListStr);
                            if (jsonPkgList != null && jsonPkgList.length() > 0) {
                                for (int i = 0; i < jsonPkgList.length(); i++) {
                                    Object pkgInf = jsonPkgList.get(i);
                                    // An element that is not a String throws here; the catch
                                    // treats that, like bad JSON, as a non-empty list, and the
                                    // second pass then fails to match and drops the ad.
                                    if (!TextUtils.isEmpty((String) pkgInf)) {
                                        listEmpty = false;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listEmpty = false;
                }
                // an ad with a package list is kept only if the filter package is in it
                if (!listEmpty) {
                    try {
                        if (!TextUtils.isEmpty(exValue)) {
                            JSONObject jsonObject = new JSONObject(exValue);
                            String pkgListStr = jsonObject.optString("app", "");
                            // Example: "app" holding ["com.a","com.b"] with filter "com.b" stops
                            // the loop at i = 1 and keeps the ad; with filter "com.c" the loop
                            // runs to i = 2, the length, and the ad is removed.
                            JSONArray jsonPkgList = new JSONArray(pkgListStr);
                            int i = 0;
                            for (; i < jsonPkgList.length(); i++) {
                                Object pkgInf = jsonPkgList.get(i);
                                String checkLog = "check app pkgName:" + pkgNameFilter + ",app str:" + pkgInf;
                                if (pkgNameFilter.equals(jsonPkgList.get(i))) {
                                    break;
                                }
                            }
                            if (i == jsonPkgList.length()) {
                                isValid = false;
                            }
                        } else {
                            isValid = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        isValid = false;
                    }
                }
            } else {
                isValid = true;
            }
            if (!isValid) {
                iterator.remove();
            }
        }
        return list;
    }

    /**
     * Accepts only show type 3 ads that have a video source and whose orientation is not
     * forbidden; width equal to height falls into the horizontal case, and any other show type is
     * rejected.
     */
    private boolean isValidAd(AdInfo adInfo) {
        if (adInfo == null) {
            return false;
        }
        if (adInfo.getAppShowType() == 3 && adInfo.getWidth() >= adInfo.getHeight()) {
            return !TextUtils.isEmpty(adInfo.getVideoSource()) && !horizontalVideoForbidden;
        } else if (adInfo.getAppShowType() == 3 && adInfo.getWidth() < adInfo.getHeight()) {
            return !TextUtils.isEmpty(adInfo.getVideoSource()) && !verticalVideoForbidden;
        } else {
            return false;
        }
    }

    /**
     * Runs on the copied list from requestAd, drops ads that fail isValidAd (reporting each as
     * abandoned), applies the package filter, then hands what is left to loadMaterial.
     */
    private void onAdListLoaded(List<AdInfo> adList) {
        List<AdInfo> filteredAdList = adList;
        boolean isPreChacheEnabled = loadMode == LoadMode.PRELOAD;
        // 过滤不合法的ad
        Iterator<AdInfo> iterator = filteredAdList.iterator();
        while (iterator.hasNext()) {
            AdInfo adInfo1 = iterator.next();
            if (!isValidAd(adInfo1)) {
                StringConcat.builder("filterAdList: filter invalid ad, title = ").append(adInfo1.getTitle()).toString();
                abandonAd(adInfo1);
                iterator.remove();
            }
        }
        // 过滤appLocker调用,根据包名过滤广告
        if (pkgNameFilter != null && !pkgNameFilter.isEmpty()) {
            // The cast holds because requestAd passes an ArrayList copy; filterByPkgName returns
            // that same list after removing entries.
            filteredAdList = filterByPkgName((ArrayList<AdInfo>) filteredAdList);
        }
        if (filteredAdList.isEmpty()) {
            // An empty result is reported twice: as a failed ad pick with code 108 for the list
            // stage, and as error 120 to the listener.
            doReport(Const.Event.LOAD_PICKS_AD_FAIL, 108, System.currentTimeMillis() - adListStartTime);
            notifyError(120);
            return;
        }
        loadMaterial(filteredAdList);
    }

    /**
     * Pops the first ad from remaining and loads its material; each success or failure decides
     * whether to finish or call this method again on the shrunk list, so ads are tried strictly
     * one after another.
     */
    private void loadMaterial(List<AdInfo> remaining) {
        // Set before the empty check, so a null or empty list leaves loadState at LOADING_MATERIAL
        // when 124 is reported.
        loadState = LoadState.LOADING_MATERIAL;
        if (remaining == null || remaining.isEmpty()) {
            notifyError(124);
            return;
        }
        // Removing the head shortens the shared list, which the callbacks then test with isEmpty
        // to know whether this was the last ad.
        final AdInfo info = remaining.remove(0);
        AdLoader.loadMaterial(this, context, info, new AdLoader.AdLoadCallback() {
            @Override
            public void onSuccess(HashMap<String, String> params, VastModel vastModel) {
                // Counted before the mode switch, so in PRELOAD mode the first success already
                // makes loadedCount at least 1.
                loadedCount++;
                switch (loadMode) {
                    case LOAD: {
                        BrandVideoCardAdListener listener = createBrandListener();
                        AdPresenter presenter = null;
                        // only vast ads (show type 3) get a presenter; landscape and portrait use different ones
                        if (context != null && info != null && params != null && listener != null && info.getAppShowType() == 3) {
                            // Presenter choice matches loadCommonAd: width >= height takes the
                            // landscape presenter, otherwise the portrait one.
                            if (info.getWidth() >= info.getHeight()) {
                                LandscapeAdPresenter landscape = new LandscapeAdPresenter(context, viewConfig);
                                landscape.setAdListener(listener);
                                if (landscape.prepare(VideoCardAd.this, getPosId(), info, params, vastModel, pkgNameFilter)) {
                                    presenter = landscape;
                                }
                            } else {
                                PortraitAdPresenter portrait = new PortraitAdPresenter(context, viewConfig);
                                portrait.setAdListener(listener);
                                if (portrait.prepare(VideoCardAd.this, getPosId(), info, params, vastModel, pkgNameFilter)) {
                                    presenter = portrait;
                                }
                            }
                        }
                        adPresenter = presenter;
                        VideoCardAd.this.vastModel = vastModel;
                        if (adPresenter == null) {
                            // If no presenter could be built, the next ad is tried; when this was
                            // the last one the attempt ends with 124.
                            if (remaining != null && remaining.isEmpty()) {
                                notifyError(124);
                            } else {
                                loadMaterial(remaining);
                            }
                        } else {
                            // MATERIAL_LOADED and ad are set even if the timeout already fired;
                            // only the READY state, the success report and the callback depend on
                            // timedOut.
                            loadState = LoadState.MATERIAL_LOADED;
                            ad = info;
                            final int showType = ad.getWidth() > ad.getHeight() ? 0 : 1;
                            final View v = adPresenter;
                            final int scaleType = ad.getScaleType();
                            cancelTimer();
                            if (!timedOut) {
                                loadState = LoadState.READY;
                                // report load total time
                                doReport(Const.Event.BS_LOAD_SUCCESS, 0, System.currentTimeMillis() - loadStartTime);
                                if (loadListener != null) {
                                    MainThread.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (loadListener != null) {
                                                loadListener.onLoadSuccess(v, showType, scaleType);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                        break;
                    }
                    case PRELOAD: {
                        // A preload finishes either when the list runs out or when loadedCount
                        // reaches preloadCount. Example with preloadCount 2 and three ads: the
                        // first success gives 1 and loads the next, the second gives 2 and
                        // finishes, and the third ad is never loaded.
                        if (remaining != null && remaining.isEmpty()) {
                            cancelTimer();
                            if (!timedOut) {
                                loadState = LoadState.READY;
                                // report load total time
                                doReport(Const.Event.BS_PRELOAD_SUCCESS, 0, System.currentTimeMillis() - preloadStartTime);
                                if (preloadListener != null) {
                                    MainThread.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (preloadListener != null) {
                                                preloadListener.onLoadSuccess(loadedCount);
                                            }
                                        }
                                    });
                                }
                            }
                        } else if (loadedCount >= preloadCount) {
                            cancelTimer();
                            if (!timedOut) {
                                loadState = LoadState.READY;
                                // report load total time
                                doReport(Const.Event.BS_PRELOAD_SUCCESS, 0, System.currentTimeMillis() - preloadStartTime);
                                if (preloadListener != null) {
                                    MainThread.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (preloadListener != null) {
                                                preloadListener.onLoadSuccess(loadedCount);
                                            }
                                        }
                                    });
                                }
                            }
                        } else {
                            loadMaterial(remaining);
                        }
                        break;
                    }
                }

            }

            @Override
            public void onFailed(InternalAdError e) {
                // The abandon status is sent only while connected; either way the loop below moves
                // on.
                if (NetUtils.isNetworkConnected(context)) {
                    abandonAd(info);
                }
                switch (loadMode) {
                    case LOAD: {
                        // In LOAD mode only the last ad's failure reaches the listener, with that
                        // ad's error code; earlier failures just move on to the next ad.
                        if (remaining != null && remaining.isEmpty()) {
                            loadState = LoadState.ERROR;
                            notifyError(e.getErrorCode());
                        } else {
                            StringConcat.builder("onFailed: last ad failed to load material, try to load next, errorcode=").append(e.getErrorCode()).toString();
                            loadMaterial(remaining);
                        }
                        break;
                    }
                    case PRELOAD: {
                        if (remaining != null && remaining.isEmpty()) {
                            // A preload that loaded at least one material still counts as a
                            // success when the last ad fails, reporting the partial count; with
                            // none loaded, the last error code is reported.
                            if (loadedCount > 0) {
                                cancelTimer();
                                if (!timedOut) {
                                    loadState = LoadState.READY;
                                    // report load total time
                                    doReport(Const.Event.BS_PRELOAD_SUCCESS, 0, System.currentTimeMillis() - preloadStartTime);
                                    if (preloadListener != null) {
                                        MainThread.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (preloadListener != null) {
                                                    preloadListener.onLoadSuccess(loadedCount);
                                                }
                                            }
                                        });
                                    }
                                }
                            } else {
                                notifyError(e.getErrorCode());
                            }
                        } else {
                            loadMaterial(remaining);
                        }
                        break;
                    }
                }
            }
        });
    }

    /**
     * Single exit for failures: stops the timeout, then, unless the attempt has already timed out,
     * reports the fail event for the current mode and posts onFailed to that mode's listener on
     * the main thread.
     */
    private void notifyError(final int errCode) {
        cancelTimer();
        // After a timeout the 131 error has already been delivered, so later failures of the same
        // attempt are dropped without a report.
        if (timedOut) {
            return;
        }
        final ErrorCallback callback;
        // The listener is picked from loadMode at the moment of the call, not from the mode that
        // started the failing step.
        switch (loadMode) {
            case LOAD:
                callback = loadListener;
                doReport(Const.Event.BS_LOAD_FAIL, errCode, System.currentTimeMillis() - loadStartTime);
                break;
            case PRELOAD:
                callback = preloadListener;
                doReport(Const.Event.BS_PRELOAD_FAIL, errCode, System.currentTimeMillis() - preloadStartTime);
                break;
            default:
                callback = null;
                break;
        }
        if (callback != null) {
            // The listener is captured in a local, so clearing the field in destroy after this
            // point does not stop the callback.
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailed(errCode);
                    }
                }
            });
        }
    }

    /**
     * showType is 0 when the ad's width is greater than its height and 1 otherwise; the view is
     * the presenter itself.
     */
    public interface VideoCardAdLoadListener extends ErrorCallback {
        void onLoadSuccess(View view, int showType, int scaleType);
    }

    /**
     * Each method is called after the matching event has been reported by the wrapper from
     * createBrandListener.
     */
    public interface BrandVideoCardAdListener {
        void onSkip();
        void onFinished();
        void onImpression();
        void onKeyPercentProgress(float percent);
        void onReplay();
        void onLearnMore(String url);
    }

    /**
     * count is loadedCount when the preload finished, which can be lower than preloadCount if the
     * list ran out first.
     */
    public interface VideoCardAdPreloadListener extends ErrorCallback {
        void onLoadSuccess(int count);
    }

    /**
     * Shared parent of both load listeners, so notifyError can call either one through the same
     * type.
     */
    public interface ErrorCallback {
        void onFailed(int errCode);
    }
}
