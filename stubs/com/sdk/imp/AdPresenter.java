// Stand-in for the ad service part of the in-house ad SDK (com.sdk.imp: ad server, creatives, video, clicks,
// tracking), whose code is not in the tree: plain working code with the members the SDK calls. An ad list request
// for a placement id answers ads built from that request on the main looper (an empty id: no fill, code 113);
// creatives are WebViews of the ad's html; showing answers displayed, then dismissed or finished. Nothing is fetched.
package com.sdk.imp;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.sdk.api.VideoCardAd;
import com.sdk.imp.internal.loader.AdInfo;

import java.util.HashMap;

/** The view of a video ad. Nothing is played: play() answers impression, then finished. It has no inner views. */
public class AdPresenter extends FrameLayout {
    private VideoCardAd.BrandVideoCardAdListener listener;
    private boolean muted;

    public AdPresenter(Context context, ViewConfig viewConfig) {
        super(context);
    }

    public void setAdListener(VideoCardAd.BrandVideoCardAdListener listener) {
        this.listener = listener;
    }

    /** Ready when the material names a video. */
    public boolean prepare(VideoCardAd videoCardAd, String posId, AdInfo ad, HashMap<String, String> params,
            VastModel vastModel, String pkgNameFilter) {
        return params.get("video_url") != null;
    }

    public void play() {
        if (listener != null) {
            listener.onImpression();
            listener.onFinished();
        }
    }

    public void destroy() {
        listener = null;
    }

    public View getCountDownView() {
        return null;
    }

    public View getLearnMoreView() {
        return null;
    }

    public View getMuteView() {
        return null;
    }

    public View getProgressBarView() {
        return null;
    }

    public View getReplayView() {
        return null;
    }

    public View getSkipView() {
        return null;
    }

    public View getSponsoredView() {
        return null;
    }

    public VastAgent getVastAgent() {
        return null;
    }

    public void mute() {
        muted = true;
    }

    public void unmute() {
        muted = false;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void setVideoAspectRatio(float ratio) {
    }
}
