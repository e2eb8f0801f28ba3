/*
 * Shows an AdMob native ad inside the host layout as an in-game unit. onLoad builds an AdLoader
 * whose native-ad callback stores the new ad and calls populateAd. populateAd inflates the ad view
 * once on the UI thread, fills its title, body, call to action, icon and media, and leaves it
 * GONE. onShowStart later passes a JSON layout string to NativeAdViews.applyLayout, which
 * positions each child inside its RelativeLayout and makes it visible. loadEnabled and the view's
 * visibility together decide whether a newly loaded ad may be bound; hide sets the view GONE and
 * marks the adapter not ready.
 */
package com.facebook.internal;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.internal.plugin.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.json.JSONObject;

public class AdMobInGameAdapter extends NativeAdapterBase {
    /**
     * Latest loaded ad; the load callback replaces it, and release destroys and clears it.
     */
    public NativeAd nativeAd;
    public AdLoader adLoader;
    /**
     * adView inside stays null until populateAd first inflates the layout, so every use of it
     * checks for null or runs after that inflation.
     */
    public final NativeAdViews nativeViews = new NativeAdViews();
    /**
     * Each new ad sets this true and populateAd sets it false once that ad is bound, so repeated
     * populateAd calls do not rebind until another ad arrives.
     */
    public boolean loadEnabled = true;

    /**
     * Child views of one inflated NativeAdView, plus helpers that fill and position them.
     */
    public class NativeAdViews {
        public NativeAdView adView;
        public TextView titleView;
        public TextView bodyView;
        public ImageView iconView;
        public MediaView mediaView;
        public TextView ctaView;
        public RelativeLayout buttonContainer;
        public RelativeLayout mediaContainer;

        /**
         * Looks up the children by id and registers the headline, body, icon, media and
         * call-to-action views with the NativeAdView; this must happen before setNativeAd. The two
         * containers are not registered and serve only as layout targets.
         */
        public final void bindViews(NativeAdView nativeViews) {
            adView = nativeViews;
            iconView = adView.findViewById(R.id.in_game_icon);
            titleView = adView.findViewById(R.id.in_game_title);
            bodyView = adView.findViewById(R.id.in_game_body);
            mediaView = adView.findViewById(R.id.in_game_media);
            buttonContainer = adView.findViewById(R.id.in_game_button);
            ctaView = adView.findViewById(R.id.in_game_call);
            mediaContainer = adView.findViewById(R.id.in_game_media_container);

            nativeViews.setCallToActionView(ctaView);
            nativeViews.setHeadlineView(titleView);
            nativeViews.setBodyView(bodyView);
            nativeViews.setIconView(iconView);
            nativeViews.setMediaView(mediaView);
        }

        /**
         * These three helpers skip null targets, because findViewById returns null for any id the
         * layout lacks.
         */
        public final void setViewVisibility(View view, int visibility) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }

        public final void setTextSafe(TextView textView, CharSequence text) {
            if (textView != null) {
                textView.setText(text);
            }
        }

        public void setImage(ImageView imageView, Drawable image) {
            if (imageView != null) {
                imageView.setImageDrawable(image);
            }
        }

        /**
         * populateAd calls this before setNativeAd, which fills the registered media view with the
         * ad's media content.
         */
        public final void attachMediaView() {
            adView.setMediaView(mediaView);
        }


        /**
         * Lays out the root view and each child from the keys view, icon, title, body, media,
         * button and action. A string that does not parse as JSON hides the whole ad view. A key
         * missing for one child hides only that child, inside applyLayoutParams.
         */
        public final void applyLayout(String layoutJson) {
            try {
                JSONObject json = new JSONObject(layoutJson);
                applyLayoutParams("view", json, adView);
                applyLayoutParams("icon", json, iconView);
                applyLayoutParams("title", json, titleView);
                applyLayoutParams("body", json, bodyView);
                applyLayoutParams("media", json, mediaContainer);
                applyLayoutParams("button", json, buttonContainer);
                applyLayoutParams("action", json, ctaView);
                // These line limits are set after the layout is applied, so the title stays on one
                // line and the body at most two, whatever sizes the JSON gave.
                if (titleView != null) {
                    titleView.setLines(1);
                }
                if (bodyView != null) {
                    bodyView.setMaxLines(2);
                }
            } catch (Exception e) {
                e.printStackTrace();
                setViewVisibility(adView, View.GONE);
            }
        }

        /**
         * Builds RelativeLayout params from one JSON entry. w and h are pixels, defaulting to
         * WRAP_CONTENT. Each edge key present aligns the view to that parent edge and uses the
         * value as the margin. Example: {"w":200,"top":10,"right":5} gives width 200, height
         * WRAP_CONTENT, and alignment to top and right with margins 10 and 5.
         */
        public final void applyLayoutParams(String index, JSONObject json, View view) {
            if (view == null || json == null) {
                return;
            }
            try {
                JSONObject item = json.getJSONObject(index);
                // The view is made visible before the fields are read, so any later failure, such
                // as a non-integer value or a bad color string, reaches the catch and hides it
                // again.
                setViewVisibility(view, View.VISIBLE);
                int width = item.has("w") ? item.getInt("w") : RelativeLayout.LayoutParams.WRAP_CONTENT;
                int height = item.has("h") ? item.getInt("h") : RelativeLayout.LayoutParams.WRAP_CONTENT;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                layoutParams.height = height;
                layoutParams.width = width;
                if (item.has("top")) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    layoutParams.topMargin = item.getInt("top");
                }
                if (item.has("left")) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    layoutParams.leftMargin = item.getInt("left");
                }
                if (item.has("right")) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.rightMargin = item.getInt("right");
                }
                if (item.has("bottom")) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.bottomMargin = item.getInt("bottom");
                }
                if (item.has("center")) {
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                }
                if (item.has("centerV")) {
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                }
                if (item.has("centerH")) {
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                }
                // The action view is always centered in its parent, whatever its entry says.
                if ("action".equals(index)) {
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                }
                view.setLayoutParams(layoutParams);
                if (view instanceof TextView) {
                    // setTextSize with one argument treats size as scaled pixels. textColor and
                    // color take any string that Color.parseColor accepts, such as #RRGGBB.
                    if (item.has("size")) {
                        ((TextView) view).setTextSize(item.getInt("size"));
                    }
                    if (item.has("textColor")) {
                        ((TextView) view).setTextColor(Color.parseColor(item.getString("textColor")));
                    }
                }
                if (item.has("color")) {
                    view.setBackgroundColor(Color.parseColor(item.getString("color")));
                }
            } catch (Exception e) {
                // Reached when the key for this view is missing, because getJSONObject throws, or
                // when any value is malformed; only this view is hidden.
                setViewVisibility(view, View.GONE);
            }
        }
    }


    public AdMobInGameAdapter(Activity context, RelativeLayout container) {
        super(context, container);
    }

    @Override
    public void hide() {
        // Acts only on a visible view, so hiding an ad that is already hidden or was never
        // inflated does not call markNotReady.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (nativeViews != null && nativeViews.adView != null && nativeViews.adView.getVisibility() == View.VISIBLE) {
                    nativeViews.setViewVisibility(nativeViews.adView, View.GONE);
                    markNotReady();
                }
            }
        });
    }

    /**
     * Returns early while the view is not GONE, so an ad arriving during display does not change
     * the content on screen. It also needs a loaded ad and loadEnabled.
     */
    public final void populateAd() {
        if (nativeViews.adView != null && nativeViews.adView.getVisibility() != View.GONE) {
            return;
        }
        if (nativeAd == null) {
            return;
        }
        if (!loadEnabled) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The layout is inflated only once and then reused. It starts GONE and becomes
                // visible only through applyLayout.
                if (nativeViews.adView == null) {
                    NativeAdView adView = (NativeAdView) LayoutInflater.from(activity)
                            .inflate(R.layout.ad_unit_admob_ingame, null, false);
                    layout.addView(adView);
                    nativeViews.bindViews(adView);
                    nativeViews.setViewVisibility(nativeViews.adView, View.GONE);
                }

                nativeViews.setTextSafe(nativeViews.titleView, nativeAd.getHeadline());
                nativeViews.setTextSafe(nativeViews.bodyView, nativeAd.getBody());
                nativeViews.setTextSafe(nativeViews.ctaView, nativeAd.getCallToAction());
                if (nativeAd.getIcon() != null) {
                    nativeViews.setImage(nativeViews.iconView, nativeAd.getIcon().getDrawable());
                }
                nativeViews.attachMediaView();

                // Assign native ad object to the native view.
                nativeViews.adView.setNativeAd(nativeAd);

                // The click listener does nothing; clicks are counted in the loader's AdListener
                // through onAdClicked.
                nativeViews.adView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                // From here on, populateAd does nothing until the load callback delivers another
                // ad.
                loadEnabled = false;
            }
        });
    }


    @Override
    public void release() {
        // Once nativeAd is cleared, populateAd returns early until a new ad loads.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        super.release();
    }

    @Override
    public void onLoad(AdInfoData info, AdBidCallback callback) {
        // A new AdLoader is built and a request sent only when tryLoad returns false; this also
        // needs an activity and an ad id.
        if (!tryLoad(info, callback)) {
            if(activity==null || TextUtils.isEmpty(info.getAdId())){
                return;
            }
            adLoader = new AdLoader.Builder(activity, adInfo.getAdId())
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                            .build())
                    .forNativeAd(ad -> {
                        if (AdMobInGameAdapter.this.activity == null) {
                            return;
                        }
                        notifyLoaded();
                        // The previous ad is destroyed only when it is off screen, meaning no view
                        // yet or the view is GONE. An ad that is still shown stays bound to the
                        // view and is only dropped from nativeAd.
                        if (nativeAd != null && nativeAd != ad
                                && (nativeViews.adView == null || nativeViews.adView.getVisibility() == View.GONE)) {
                            nativeAd.destroy();
                        }
                        nativeAd = ad;
                        loadEnabled = true;
                        populateAd();
                        // Reading the response id can throw if response info is absent; creativeId
                        // then keeps its earlier value.
                        try {
                            AdMobInGameAdapter.this.creativeId = ad.getResponseInfo().getResponseId();
                        } catch (Exception e) {
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdClicked() {
                            reportOnce();
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // 3: no fill
                            if (3 == loadAdError.getCode()) {
                                // Only the no-fill error code marks adInfo valid; every failure is
                                // still logged and reported through notifyFailed.
                                adInfo.valid = true;
                            }
                            logWithTag(NativeAdView.class.getName(), loadAdError.getCode(), loadAdError.getMessage());
                            notifyFailed();
                            ready = false;

                        }
                    })
                    .build();
            adLoader.loadAd(AdMobProvider.buildAdRequest());
        }
    }

    @Override
    public void onShowStart(Object[] values) {
        super.onShowStart(values);
        final Object[] args = values;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The literal "none" does not parse as JSON, so with no argument applyLayout
                    // hides the ad view.
                    String layoutJson = "none";
                    if (args != null && args.length > 0) {
                        layoutJson = String.valueOf(args[0]);
                    }
                    nativeViews.applyLayout(layoutJson);
                } catch (Exception e) {

                }
            }
        });
    }
}
