/*
 * Wraps a VideoCardAd set up with the incentive vext and no replay, learn-more, skip or progress
 * controls. load builds and starts that card, and the load callback stores the returned view; show
 * hands this object to IncentiveVideoPlayActivity once canShow holds. preLoadAd runs on a separate
 * card and reports to its own listener. Results are posted to the main thread through
 * dispatchCallback, and the loading flag links load, the load callback and show.
 */
package com.sdk.api;

import android.content.Context;
import android.view.View;

import com.sdk.imp.IncentiveVideoPlayActivity;
import com.sdk.utils.MainThread;

public class IncentiveVideoAd {
    private Context context;

    private VideoCardAd videoCardAd;

    private View adView;

    private String posId;

    private IncentiveVideoAdListener adListener;

    private IncentiveVideoPreLoadAdListener preLoadListener;

    private IncentiveUserBehaviorListener userBehaviorListener;

    // video play default state of mute or not
    private boolean mutedByDefault = false;

    private int requestMode = Const.REQUEST_MODEL_MIX;

    boolean videoOnlyWifi = false;

    private boolean loading;

    /**
     * A null context or posId throws a RuntimeException at construction rather than failing later
     * inside load.
     */
    public IncentiveVideoAd(Context context, String posId) {
        if (context == null || posId == null) {
            throw new RuntimeException("context or posId can not be null.");
        }
        this.context = context;
        this.posId = posId;
    }

    public void setRequestMode(int requestMode) {
        this.requestMode = requestMode;
    }

    public void setMutedByDefault(boolean mutedByDefault) {
        this.mutedByDefault = mutedByDefault;
    }

    public void setVideoOnlyWifi(boolean onlyWifi) {
        this.videoOnlyWifi = onlyWifi;

    }

    /**
     * load ad
     */
    public void load() {
        // A second call while a load is pending returns silently with no callback.
        if (loading) {
            return;
        }
        loading = true;
        // A new VideoCardAd each time replaces any earlier instance.
        videoCardAd = new VideoCardAd(context, posId, null);
        videoCardAd.setVext(Const.VEXT_INCENTIVE_VIDEO);
        videoCardAd.setShowReplayButton(false);
        videoCardAd.setShowLearnMoreButton(false);
        videoCardAd.setShowSkipButton(false);
        videoCardAd.setShowProgressBar(false);
        // requestMode and videoOnlyWifi are read here, so setting them later affects only the next
        // load.
        videoCardAd.setRequestMode(requestMode);
        videoCardAd.setVideoOnlyWifi(videoOnlyWifi);
        videoCardAd.load(videoCardLoadListener);
    }

    /**
     * show/play ad
     */
    public boolean show() {
        // False while a load is pending, before any load, or while canShow fails; otherwise the
        // result of starting the play activity.
        boolean ret = false;
        if (!loading && canShow() && videoCardAd != null) {
            ret = IncentiveVideoPlayActivity.start(context, IncentiveVideoAd.this, mutedByDefault);
        }
        return ret;
    }

    /**
     * PreLoad
     *
     */
    public void preLoadAd(int preLoadCount, IncentiveVideoPreLoadAdListener listener) {
        // Each call replaces the preload listener, so only the latest caller hears results from
        // any pending preload.
        preLoadListener = listener;
        // The preload uses its own card and leaves videoCardAd and loading untouched, so show
        // and price stay with the card from load().
        VideoCardAd preloadCardAd = new VideoCardAd(context, posId, null);
        // Only the preload count and vext are set on this card; requestMode, videoOnlyWifi and the
        // control settings from load are not applied.
        preloadCardAd.setPreloadCount(preLoadCount);
        preloadCardAd.setVext(Const.VEXT_INCENTIVE_VIDEO);
        preloadCardAd.preload(new VideoCardAd.VideoCardAdPreloadListener() {
            @Override
            public void onLoadSuccess(final int preloadAdCount) {
                // The count travels in the error slot of dispatchCallback, which hands that slot
                // to onAdPreLoaded.
                dispatchCallback(CALLBACK_PRELOAD_LOADED, preloadAdCount, 0);
            }

            @Override
            public void onFailed(final int errorCode) {
                dispatchCallback(CALLBACK_PRELOAD_FAILED, errorCode, 0);
            }
        });
    }

    public void setIncentiveVideoAdListener(IncentiveVideoAdListener listener) {
        // Load results go through this field; the play activity gets the same listener through its
        // static setter.
        adListener = listener;
        IncentiveVideoPlayActivity.setAdListener(listener);
    }

    public void setUserBehaviorListener(IncentiveUserBehaviorListener listener) {
        userBehaviorListener = listener;
    }

    /**
     * get incentive video ad can show or not
     */
    public boolean canShow() {
        boolean ret = false;
        // adView is only set by a successful load, so this stays false until onLoadSuccess has
        // run.
        if (context != null && videoCardAd != null && videoCardAd.canShow() && getAdView() != null) {
            ret = true;
        }
        return ret;
    }

    public VideoCardAd getVideoCardAd() {
        return this.videoCardAd;
    }

    public View getAdView() {
        return adView;
    }

    public IncentiveUserBehaviorListener getUserBehaviorListener() {
        return userBehaviorListener;
    }

    public float getPrice() {
        float price = 0;

        if (videoCardAd != null) {
            price = videoCardAd.getPrice();
        }

        return price;
    }

    public String getPkgName() {
        String pkg = "";
        if (videoCardAd != null) {
            pkg = videoCardAd.getPkgName();
        }
        return pkg;
    }

    /**
     * Posts to the main thread and reads the listener fields when the task runs, so a listener
     * swapped in before then receives the callback.
     */
    private void dispatchCallback(final int type, final int error, final int adCount) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (type == CALLBACK_LOADED) {
                    if (adListener != null) {
                        adListener.onAdLoaded(adCount);
                    }
                } else if (type == CALLBACK_FAILED) {
                    if (adListener != null) {
                        adListener.onAdLoadFailed(error);
                    }
                } else if (type == CALLBACK_PRELOAD_LOADED) {
                    if (preLoadListener != null) {
                        preLoadListener.onAdPreLoaded(error);
                    }
                } else if (type == CALLBACK_PRELOAD_FAILED) {
                    if (preLoadListener != null) {
                        preLoadListener.onAdPreLoadFailed(error);
                    }
                }
            }
        });
    }

    /**
     * Type codes private to dispatchCallback; all four values differ, so one chain of checks can
     * route both load and preload results.
     */
    private static final int CALLBACK_LOADED = 2;

    private static final int CALLBACK_FAILED = 1;

    private static final int CALLBACK_PRELOAD_LOADED = 12;

    private static final int CALLBACK_PRELOAD_FAILED = 11;

    /**
     * Clears loading on either outcome so load can be called again. On success the new view
     * replaces adView, and the card's ad count is forwarded to onAdLoaded.
     */
    private VideoCardAd.VideoCardAdLoadListener videoCardLoadListener = new VideoCardAd.VideoCardAdLoadListener() {
        @Override
        public void onLoadSuccess(View view, int height, int adCount) {
            loading = false;
            adView = view;
            dispatchCallback(CALLBACK_LOADED, 0, adCount);
        }

        @Override
        public void onFailed(int errorCode) {
            loading = false;
            dispatchCallback(CALLBACK_FAILED, errorCode, 0);
        }
    };

    public interface IncentiveVideoAdListener {
        void onAdLoaded(int adCount);

        void onAdLoadFailed(int errorCode);

        void onViewShowFail(String msg);

        void onAdShow();

        void onFinished();
    }

    public interface IncentiveUserBehaviorListener {
        void onVideoClicked();
    }

    public interface IncentiveVideoPreLoadAdListener {
        void onAdPreLoaded(int preloadAdCount);

        void onAdPreLoadFailed(int errorCode);
    }
}
