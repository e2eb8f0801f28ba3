/*
 * Loads a Facebook Audience Network native ad against a bid from FacebookBidFetcher and draws it
 * into a view tree that is inflated once and laid out from a JSON string. load2 fetches a bid and
 * keeps it only if its price reaches the ad's eCPM floor, otherwise reporting a loss. onLoad loads
 * the ad and attaches the kept bid's payload when there is one. Once the ad loads, it is bound to
 * the views and its clickable areas are chosen from a remote config value. onShowStart lays the
 * views out and reports the win, while notifyNotified reports a loss and tears the ad down;
 * currentBid and needsLoad are shared across these paths and their runnables.
 */
package com.facebook.internal;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.biddingkit.gen.BidWithNotification;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.facebook.internal.plugin.R;
import com.calbetor.lib.base.ThreadPool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FacebookNativeAdProvider extends NativeAdapterBase {

    /**
     * Current ad; onAdLoaded compares against it to drop callbacks from an ad that has since been
     * replaced.
     */
    public NativeAd nativeAd;
    /**
     * Set to null by release and dereferenced without a check in bindNativeAd and onShowStart, so
     * neither may run after release.
     */
    public NativeAdViews viewHolder = new NativeAdViews();

    //BIDDING
    public double bidPrice;//cents
    /**
     * Bid that still awaits a win or loss report; it is cleared on a rejected bid, on a win, in
     * notifyNotified and in release.
     */
    public BidWithNotification currentBid = null;
    //true while a loaded ad still has to be bound to the views
    public boolean needsLoad = true;

    public FacebookNativeAdProvider(Activity activity, RelativeLayout layout) {
        super(activity, layout);
    }

    @Override
    public void hide() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a visible container is hidden and marked not ready; an already hidden one
                // leaves readiness untouched.
                if(viewHolder!=null && null!=viewHolder.adContainer&&viewHolder.adContainer.getVisibility()==View.VISIBLE){
                    markNotReady();
                    viewHolder.setViewVisibility(viewHolder.adContainer, View.GONE);
                }
            }
        });
    }

    @Override
    public void notifyNotified() {
        // loadWithBid reads currentBid right away, so the loss is captured before the UI runnable
        // below clears it.
        loadWithBid(false);
        ready = false;
        //clear views
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    if(nativeAd!=null){
                        nativeAd.destroy();
                        nativeAd = null;
                    }
                } catch (Exception e){
                }
                currentBid = null;
                price = -1;
            }
        });
    }

    @Override
    public void load2(AdInfoData adInfo, final AdLoadListener2 listener) {
        // A busy or unusable request is answered at once with this provider, so the caller is not
        // left waiting; no bid is fetched.
        if (pending || adInfo == null || TextUtils.isEmpty(adInfo.getAdId())) {
            listener.onFinished(this);
            return;
        }
        // Marked pending before fetching, so a second load2 during the fetch takes the early
        // return above.
        startPending();
        this.listener = listener;
        this.adInfo = adInfo;
        FacebookBidFetcher.fetchBid(activity, getAdId(), FacebookAdBidFormat.NATIVE,
                new FacebookBidFetcher.BidFetchListener() {
                    //bid fetch finished
                    @Override
                    public void onBidReady(String placementId, BidWithNotification bid) {
                        bidPrice = bid.getPrice();
                        currentBid = bid;
                        //reject bid price is too low
                        if (bidPrice / 100f < adInfo.getEcpm()) {
                            bid.notifyLoss();
                            currentBid = null;
                            onLoadedWithId(placementId);
                        } else {
                            onLoadedWithPrice(placementId, bidPrice / 100f);
                        }
                    }

                    //error loading bids
                    @Override
                    public void onBidError(String placementId, int error, String message) {
                        logWithTag(NativeAd.class.getName(), error, message);
                        // A failed fetch sets price to 0, and loading continues without a bid.
                        price = 0f;
                        onLoadedWithId(placementId);
                    }
                });
    }

    @Override
    public void onLoad(AdInfoData adInfo, AdBidCallback loadCallback) {

        // When tryLoad returns true the call ends here.
        if (tryLoad(adInfo, loadCallback)) {
            return;
        }

        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(adInfo.getAdId())) {
            return;
        }

        // currentBid may be null, in which case the ad loads without a bid payload.
        loadNativeAd(getAdId(), currentBid);
    }

    @Override
    public void onShowStart(Object[] args) {
        super.onShowStart(args);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no arguments the position is "none", which is not a JSON object, so
                // parseLayout hides the container.
                String position = "none";
                if (args != null && args.length > 0) {
                    position = String.valueOf(args[0]);
                }
                viewHolder.parseLayout(position);
                // The win is reported only after layout, through a ThreadPool task.
                loadWithBid(true);
            }
        });
    }

    /**
     * Replaces any earlier ad; a null unit id or activity fails at once without building a new
     * one.
     */
    public final void loadNativeAd(String unitId, BidWithNotification bid) {
        if (unitId == null || activity == null) {
            notifyFailed();
            return;
        }
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
        }
        nativeAd = new NativeAd(activity, unitId);
        NativeAdBase.NativeAdLoadConfigBuilder loadAdConfig = nativeAd.buildLoadAdConfig();
        loadAdConfig.withAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Loss reporting and teardown run before the failure is logged and notified.
                notifyNotified();
                logWithTag(NativeAd.class.getName(), adError.getErrorCode(), adError.getErrorMessage());
                notifyFailed();
            }

            @Override
            public void onAdLoaded(final Ad loadedAd) {
                // Handled on the UI thread; if a newer load replaced nativeAd in the meantime, or
                // the activity is gone, this result counts as a failure.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (nativeAd != loadedAd || activity == null) {
                            notifyFailed();
                        } else {
                            notifyLoaded();
                            // Re-armed so bindNativeAd will bind this freshly loaded ad.
                            needsLoad = true;
                            bindNativeAd();
                        }
                    }
                });

            }

            @Override
            public void onAdClicked(Ad ad) {
                reportOnce();
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });
        // With a bid, the payload is attached so the load serves that bid; without one, it is a
        // plain load.
        if (bid != null) {
            loadAdConfig.withBid(bid.getPayload());
        }
        nativeAd.loadAd(loadAdConfig.build());
    }

    @Override
    public void release() {
        // Besides destroying the ad, this drops the views and the bid and resets price to -1, as
        // notifyNotified does.
        super.release();
        try {
            if (nativeAd != null) {
                nativeAd.destroy();
                nativeAd = null;
            }
        } catch (Exception e) {
        }
        viewHolder = null;
        currentBid = null;
        price = -1;
    }

    /**
     * Captures currentBid on the calling thread and sends the win or loss from a ThreadPool task;
     * with no bid, nothing is sent.
     */
    private void loadWithBid(final boolean win) {
        try {
            final BidWithNotification notify = currentBid;
            if (notify != null) {
                ThreadPool.addTask(new Runnable() {
                    @Override
                    public void run() {
                        // A win clears currentBid unless a newer bid replaced it, while a loss
                        // leaves clearing it to notifyNotified.
                        if (win) {
                            notify.notifyWin();
                            if (currentBid == notify) currentBid = null;
                        } else {
                            notify.notifyLoss();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns early in three cases: a container exists and is not GONE, so a showing ad is never
     * swapped; the current ad is already bound; or no loaded ad is available.
     */
    private void bindNativeAd() {
        if (viewHolder.adContainer != null && viewHolder.adContainer.getVisibility() != View.GONE) {
            return;
        }
        if (!needsLoad) {
            return;
        }
        if (nativeAd == null || !nativeAd.isAdLoaded()) {
            return;
        }
        // The first binding inflates the layout, adds it hidden to the host layout and attaches
        // the ad label; later bindings only swap the AdChoices view so it refers to the current
        // ad.
        if (viewHolder.adContainer == null) {
            RelativeLayout adView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.in_game_layout, null, false);
            layout.addView(adView);
            viewHolder.bindViews(adView);
            viewHolder.setViewVisibility(viewHolder.adContainer, View.GONE);
            viewHolder.addAdLabel(viewHolder.mediaContainer);
        } else {
            viewHolder.refreshOptionsView();
        }

        //Populate the Native Ad View
        viewHolder.setTextSafe(viewHolder.titleView, nativeAd.getAdHeadline());
        viewHolder.setTextSafe(viewHolder.bodyView, nativeAd.getAdBodyText());
        viewHolder.setTextSafe(viewHolder.callView, nativeAd.getAdCallToAction());
        viewHolder.adContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // AdFlags.enabled switches the click mode from config004 to config005.
        int config = AdRemoteConfig.config004;
        if (AdFlags.enabled) {
            config = AdRemoteConfig.config005;
        }
        //config ad views
        //register views for interaction
        List<View> clickableViews = new ArrayList<>(3);
        // Cases 1, 4 and 5 fall through into case 3. The title is added except under 4 and the
        // body except under 5, then icon, button and media, so config 4 registers body, icon,
        // button and media. Case 2 uses the overload without a list; any other value makes only
        // the button clickable.
        switch (config) {
            case 1:
            case 4:
            case 5:
                if (viewHolder.titleView != null && config != 4) {
                    clickableViews.add(viewHolder.titleView);
                }
                if (viewHolder.bodyView != null && config != 5) {
                    clickableViews.add(viewHolder.bodyView);
                }
            case 3:
                if (viewHolder.iconView != null) {
                    clickableViews.add(viewHolder.iconView);
                }
                if (viewHolder.buttonView != null) {
                    clickableViews.add(viewHolder.buttonView);
                }
                if (viewHolder.mediaView != null) {
                    clickableViews.add(viewHolder.mediaView);
                }
                nativeAd.registerViewForInteraction(viewHolder.adContainer, viewHolder.mediaView, viewHolder.iconView, clickableViews);
                break;
            case 2:
                nativeAd.registerViewForInteraction(viewHolder.adContainer, viewHolder.mediaView, viewHolder.iconView);
                break;
            default:
                //button only
                if (viewHolder.buttonView != null) {
                    clickableViews.add(viewHolder.buttonView);
                }
                nativeAd.registerViewForInteraction(viewHolder.adContainer, viewHolder.mediaView, viewHolder.iconView, clickableViews);
                break;
        }
        // Marked bound, so a repeat call does nothing until the next load re-arms it.
        needsLoad = false;
    }

    /**
     * Holds the views of the inflated layout; any of them may be null when its id is missing,
     * which is why the helpers null-check.
     */
    public class NativeAdViews {
        public RelativeLayout adContainer;
        public RelativeLayout mediaContainer;
        public RelativeLayout buttonView;
        public MediaView mediaView;
        public MediaView iconView;
        public TextView titleView;
        public TextView bodyView;
        public TextView callView;
        private AdOptionsView optionsView;

        /**
         * Builds a fresh AdOptionsView for the current nativeAd with the old one's layout params
         * and swaps it in; does nothing until addAdLabel has created one.
         */
        private void refreshOptionsView() {
            if (optionsView == null || mediaContainer == null) {
                return;
            }
            AdOptionsView fresh = new AdOptionsView(activity, nativeAd, null);
            fresh.setLayoutParams(optionsView.getLayoutParams());
            mediaContainer.removeView(optionsView);
            mediaContainer.addView(fresh);
            fresh.bringToFront();
            optionsView = fresh;
        }

        /**
         * Looks the children up by id; a missing id leaves that field null.
         */
        public final void bindViews(RelativeLayout adContainer) {
            this.adContainer = adContainer;
            iconView = adContainer.findViewById(R.id.in_game_icon);
            titleView = adContainer.findViewById(R.id.in_game_title);
            bodyView = adContainer.findViewById(R.id.in_game_body);
            mediaView = adContainer.findViewById(R.id.in_game_media);
            buttonView = adContainer.findViewById(R.id.in_game_button);
            callView = adContainer.findViewById(R.id.in_game_call);
            mediaContainer = adContainer.findViewById(R.id.in_game_media_container);
        }

        public final void setViewVisibility(View view, int visibility) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }

        public final void setTextSafe(TextView view, CharSequence text) {
            if (view != null) {
                view.setText(text);
            }
        }

        /**
         * Puts the AdChoices view at the bottom left and a small "AD" label at the bottom right of
         * the media container, both brought above the media.
         */
        public final void addAdLabel(RelativeLayout container) {
            if (container == null) {
                return;
            }
            //add ad label
            AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, null);
            container.addView(adOptionsView);
            optionsView = adOptionsView;
            adOptionsView.bringToFront();

            TextView ftAdLabel = new TextView(activity);
            ftAdLabel.setText("AD");
            ftAdLabel.setTextSize(9);
            ftAdLabel.setTextColor(Color.rgb(255, 255, 255));
            ftAdLabel.setBackgroundColor(Color.parseColor("#03A89E"));

            container.addView(ftAdLabel);
            ftAdLabel.bringToFront();
            //set positions for label and options
            RelativeLayout.LayoutParams optionsParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // -1 is RelativeLayout.TRUE, the value addRule(int) would pass.
            optionsParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            optionsParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            optionsParam.leftMargin = 0;
            adOptionsView.setLayoutParams(optionsParam);
            RelativeLayout.LayoutParams labelParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            labelParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            labelParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            ftAdLabel.setLayoutParams(labelParam);
        }

        /**
         * Expects a JSON object keyed view, icon, title, body, media, button and action; an
         * invalid string such as "none" hides the whole container.
         */
        public final void parseLayout(String adLayout) {
            try {
                JSONObject rootElement = new JSONObject(adLayout);
                //parse layout
                applyViewLayout("view", rootElement, adContainer);
                applyViewLayout("icon", rootElement, iconView);
                applyViewLayout("title", rootElement, titleView);
                applyViewLayout("body", rootElement, bodyView);
                applyViewLayout("media", rootElement, mediaContainer);
                applyViewLayout("button", rootElement, buttonView);
                applyViewLayout("action", rootElement, callView);
                // The title is held to one line and the body to at most two, whatever the layout
                // says.
                if (titleView != null) {
                    titleView.setLines(1);
                }
                if (bodyView != null) {
                    bodyView.setMaxLines(2);
                }
            } catch (Exception e) {
                e.printStackTrace();
                setViewVisibility(adContainer, View.GONE);
            }
        }

        /**
         * A key missing from layoutObj makes getJSONObject throw, which hides that one view; a
         * present key makes the view visible and sizes it, with w and h defaulting to
         * WRAP_CONTENT.
         */
        public final void applyViewLayout(String layoutItem, JSONObject layoutObj, View view) {
            if (view == null || layoutObj == null) {
                return;
            }
            try {
                JSONObject iconObj = layoutObj.getJSONObject(layoutItem);
                setViewVisibility(view, View.VISIBLE);
                int viewW = ViewGroup.LayoutParams.WRAP_CONTENT;
                int viewH = ViewGroup.LayoutParams.WRAP_CONTENT;
                if (iconObj.has("w")) {
                    viewW = iconObj.getInt("w");
                }
                if (iconObj.has("h")) {
                    viewH = iconObj.getInt("h");
                }
                RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                        viewW,
                        viewH);
                iconParams.height = viewH;
                iconParams.width = viewW;
                // Each edge key aligns the view to that parent edge, with the value as a pixel
                // margin: {"w":100,"h":40,"top":10,"left":20} gives a 100x40 view placed 10 down
                // and 20 in from the top left.
                if (iconObj.has("top")) {
                    iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    iconParams.topMargin = iconObj.getInt("top");
                }
                if (iconObj.has("left")) {
                    iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    iconParams.leftMargin = iconObj.getInt("left");
                }
                if (iconObj.has("right")) {
                    iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    iconParams.rightMargin = iconObj.getInt("right");
                }
                if (iconObj.has("bottom")) {
                    iconParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    iconParams.bottomMargin = iconObj.getInt("bottom");
                }
                if (iconObj.has("center")) {
                    iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                }
                if (iconObj.has("centerV")) {
                    iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
                }
                if (iconObj.has("centerH")) {
                    iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                }
                // The action view is always centered in its parent, whatever the keys say.
                if ("action".equals(layoutItem)) {
                    iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                }
                view.setLayoutParams(iconParams);
                if (view instanceof TextView) {
                    TextView tv = (TextView) view;
                    //text size
                    if (iconObj.has("size")) {
                        // setTextSize with a plain number takes scaled pixels.
                        tv.setTextSize(iconObj.getInt("size"));
                    }
                    if (iconObj.has("textColor")) {
                        tv.setTextColor(Color.parseColor(iconObj.getString("textColor")));
                    }
                }
                // Color strings go through Color.parseColor, so a bad one throws and hides the
                // view even though it was made visible above.
                if (iconObj.has("color")) {
                    view.setBackgroundColor(Color.parseColor(iconObj.getString("color")));
                }

            } catch (Exception e) {
                setViewVisibility(view, View.GONE);
            }
        }
    }
}
