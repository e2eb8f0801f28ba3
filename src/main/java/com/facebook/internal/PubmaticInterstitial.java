/*
 * Loads and shows a PubMatic OpenWrap interstitial within the shared interstitial adapter flow.
 * onLoad parses a publisher id, a numeric profile and an ad unit id from the ad id. It then
 * replaces any earlier POBInterstitial and loads a new one with listener7 and videoListener.
 * listener7 maps SDK events onto the adapter: receipt reports success and records the bid's
 * creative id, opening calls reportResult, clicks reportOnce, closing markNotReady, and failures
 * notifyFailed. onShowStart shows the ad only when the SDK reports it ready.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.interstitial.POBInterstitial;

public class PubmaticInterstitial extends InterstitialAdapterBase {
    public POBInterstitial pobInterstitial;
    public POBInterstitial.POBInterstitialListener listener7 = new POBInterstitial.POBInterstitialListener() {
        @Override
        public void onAdReceived(POBInterstitial inter) {
            notifyLoaded();
            try {
                // Any exception while reading the bid is swallowed, so a missing bid leaves
                // creativeId as it was without undoing the load.
                creativeId = inter.getBid().getCreativeId();
            } catch (Exception ignore) {
            }
        }

        @Override
        public void onAdOpened(POBInterstitial inter) {
            reportResult();
        }

        @Override
        public void onAdClosed(POBInterstitial inter) {
            markNotReady();
        }

        @Override
        public void onAppLeaving(POBInterstitial inter) {

        }

        @Override
        public void onAdFailedToLoad(POBInterstitial inter, POBError pobError) {
            int errorCode = pobError.getErrorCode();
            // Only 1002 marks adInfo valid; every load failure still reaches notifyFailed before
            // the log call.
            if (errorCode == 1002) {
                adInfo.valid = true;
            }
            notifyFailed();
            logWithTag(POBInterstitial.class.getSimpleName(), errorCode, pobError.getErrorMessage());
        }

        @Override
        public void onAdFailedToShow(POBInterstitial inter, POBError pobError) {
            // Show failures report through notifyFailed and logging only; adInfo.valid is not
            // touched here.
            notifyFailed();
            logWithTag(POBInterstitial.class.getSimpleName(), pobError.getErrorCode(), pobError.getErrorMessage());
        }

        @Override
        public void onAdClicked(POBInterstitial inter) {
            reportOnce();
        }

        @Override
        public void onAdExpired(POBInterstitial interstitial) {

        }
    };

    public POBInterstitial.POBVideoListener videoListener = new POBInterstitial.POBVideoListener() {

        // Playback completion takes no action, so nothing in this adapter calls markCompleted.
        @Override
        public void onVideoPlaybackCompleted(POBInterstitial interstitial) {

        }
    };

    public PubmaticInterstitial(Activity activity, RelativeLayout layout) {
        super(activity, layout);
    }

    @Override
    public void onLoad(AdInfoData adInfoData, AdBidCallback callback) {
        if (tryLoad(adInfoData, callback)) {
            return;
        }

        // A missing activity returns silently; checks on the ad id happen only after parsing.
        if (activity == null) {
            return;
        }

        String[] splits = splitByDollar(3, adInfo.getAdId());
        String publisherId = splits[0];
        // -1 marks a profile that could not be parsed: a value such as "abc" throws, is caught,
        // and leaves -1, which then fails the check below.
        int profileNum = -1;
        try {
            profileNum = Integer.valueOf(splits[1]);
        } catch (Exception ignore) {

        }
        String adUnitId = splits[2];
        // Any empty part or bad profile ends the load with notifyFailed rather than a silent
        // return.
        if (TextUtils.isEmpty(adUnitId) || TextUtils.isEmpty(publisherId) || profileNum == -1) {
            notifyFailed();
            return;
        }

        // The earlier interstitial is destroyed before it is replaced, so this adapter holds at
        // most one.
        if (pobInterstitial != null) {
            pobInterstitial.destroy();
        }
        pobInterstitial = new POBInterstitial(activity, publisherId, profileNum, adUnitId);
        pobInterstitial.setListener(listener7);
        pobInterstitial.setVideoListener(videoListener);
        pobInterstitial.loadAd();
    }

    @Override
    public void onShowStart(Object... param) {
        super.onShowStart(param);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Needs both an existing object and isReady, so an ad that has not finished
                // loading fails the show.
                if (pobInterstitial != null && pobInterstitial.isReady()) {
                    pobInterstitial.show();
                } else {
                    notifyFailed();
                }
            }
        });
    }

    @Override
    public void release() {
        super.release();
        if (pobInterstitial != null) {
            pobInterstitial.destroy();
            pobInterstitial = null;
        }
    }
}
