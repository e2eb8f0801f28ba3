/*
 * Loads and shows an AlxInterstitialAD interstitial within the InterstitialAdapterBase flow.
 * onLoad takes the unit id from the fourth dollar-split field of the ad id and replaces any
 * earlier ad object. It then maps the SDK's load, click, show and close callbacks onto
 * notifyLoaded, notifyFailed, reportOnce, reportResult and markNotReady. isReady2 needs both the
 * SDK's isReady and the base ready flag. Showing runs on the UI thread and notifies failure if the
 * ad is not ready at that moment.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.rixengine.api.AlxInterstitialAD;
import com.rixengine.api.AlxInterstitialADListener;

public class AlxInterstitialAdapter extends InterstitialAdapterBase {

    /**
     * Current ad object: null before the first load and after release, and replaced on every load.
     */
    public AlxInterstitialAD dravaVo;

    public AlxInterstitialAdapter(Activity activity, RelativeLayout layout) {
        super(activity, layout);
    }

    @Override
    public void onLoad(AdInfoData adInfo, AdBidCallback cb) {
        // When tryLoad returns true, this call does nothing further.
        if(tryLoad(adInfo, cb)){
            return;
        }
        if(activity == null){
            return;
        }
        String[] config = splitByDollar(4, adInfo.getAdId());
        // A null split or fewer than four parts counts as a failed load, so config[3] is only read
        // when it exists.
        if(config==null || config.length<4){
            notifyFailed();
            return;
        }
        String adUnitId = config[3];
        if(TextUtils.isEmpty(adUnitId)){
            notifyFailed();
            return;
        }

        // The earlier ad is destroyed before a new one is made, so a repeated onLoad does not
        // leave the old ad and its listener alive.
        if(dravaVo != null){
            dravaVo.destroy();
            dravaVo = null;
        }
        dravaVo = new AlxInterstitialAD();
        dravaVo.load(activity, adUnitId, new AlxInterstitialADListener() {
            @Override
            public void onInterstitialAdLoadFail(int errorcode, String msg) {
                notifyFailed();
                // Failure is notified first; then the SDK error code and message are logged under
                // the ad class name.
                logWithTag(AlxInterstitialAD.class.getName(), errorcode, msg);
            }

            @Override
            public void onInterstitialAdLoaded() {
                notifyLoaded();
            }

            @Override
            public void onInterstitialAdClicked() {
                reportOnce();
            }

            @Override
            public void onInterstitialAdClose() {
                // Closing the ad clears readiness, so isReady2 stays false until a later load
                // succeeds.
                markNotReady();
            }

            @Override
            public void onInterstitialAdVideoStart() {

            }

            @Override
            public void onInterstitialAdVideoEnd() {

            }

            @Override
            public void onInterstitialAdVideoError(int i, String s) {

            }

            @Override
            public void onInterstitialAdShow() {
                reportResult();
            }
        });
    }

    @Override
    public boolean isReady2() {
        return dravaVo != null && dravaVo.isReady() && ready;
    }

    @Override
    public void release() {
        super.release();
        if(dravaVo != null){
            dravaVo.destroy();
            dravaVo = null;
        }
    }

    @Override
    public void onShowStart(Object[] paramVarArgs) {
        super.onShowStart(paramVarArgs);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again inside the runnable because it can change between the
                // call and when the UI thread runs it.
                if(dravaVo != null && dravaVo.isReady()){
                    dravaVo.show(activity);
                }else{
                    notifyFailed();
                }
            }
        });
    }
}
