/*
 * Loads native ads through Google Mobile Ads and renders them into an in-game layout added to the
 * container. onLoad builds an AdLoader whose success callback swaps in the new NativeAd and fills
 * the views, and whose failure callback marks the load as failed. populateAdView inflates the
 * layout once, binds its subviews through AdViewHolder, and leaves a newly inflated view hidden.
 * onShowStart applies a JSON style passed as the first show parameter to size, place and colour
 * each subview, and hide() hides the view again. renderEnabled makes each loaded ad bind to the
 * views at most once.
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

public class NativeAdController extends NativeAdapterBase {
    /**
     * Holds the single inflated ad view and its subviews. They are created on the first render and
     * reused for later ads.
     */
    public final AdViewHolder viewHolder = new AdViewHolder();
    public NativeAd nativeAd;
    /**
     * Set to true when a new ad arrives, and cleared once that ad is bound to the views.
     */
    public boolean renderEnabled = true;
    public AdLoader adLoader;

    public NativeAdController(Activity activity, RelativeLayout container) {
        super(activity, container);
    }

    @Override
    public void onLoad(AdInfoData config, AdBidCallback callback) {
        if (tryLoad(config, callback)) return;
        if (activity == null) return;
        if (TextUtils.isEmpty(config.getAdId())) return;
        // The ad unit id is read from adInfo here, while the emptiness check above reads config.
        adLoader = new AdLoader.Builder(activity, adInfo.getAdId())
                .withNativeAdOptions(new NativeAdOptions.Builder().setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT).build())
                .forNativeAd(nativeAd -> {
                    // Without an activity, a delivered ad is dropped without any notification.
                    if (activity == null) return;

                    notifyLoaded();
                    // The old ad is destroyed only when it differs from the new one and is not on
                    // screen, meaning there is no view yet or the view is GONE.
                    if (this.nativeAd != null && this.nativeAd != nativeAd
                            && (viewHolder.adView == null || viewHolder.adView.getVisibility() == View.GONE)) {
                        this.nativeAd.destroy();
                    }
                    this.nativeAd = nativeAd;
                    this.renderEnabled = true;
                    populateAdView();
                    try {
                        creativeId = this.nativeAd.getResponseInfo().getResponseId();
                    } catch (Exception ignored) {}
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Code 3 is the SDK's no-fill error code. In that case adInfo.valid is set
                        // before the failure is reported.
                        if (3 == loadAdError.getCode()) {
                            adInfo.valid = true;
                        }
                        logWithTag(NativeAdView.class.getName() , loadAdError.getCode(), loadAdError.getMessage());
                        notifyFailed();
                        ready = false;
                    }

                    @Override
                    public void onAdClicked() {
                        reportOnce();
                    }
                })
                .build();
        adLoader.loadAd(GoogleAdManager.buildRequest());
    }

    @Override
    public void hide() {
        // Runs on the UI thread and acts only when the view is visible, so repeated hides do not
        // call markNotReady again.
        runOnUiThread(() -> {
            if (viewHolder != null && viewHolder.adView != null && viewHolder.adView.getVisibility() == View.VISIBLE) {
                viewHolder.setVisibility(viewHolder.adView, View.GONE);
                markNotReady();
            }
        });
    }

    @Override
    public void release() {
        // The native ad is destroyed before the base class releases its own state.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        super.release();
    }

    private void populateAdView() {
        // Rendering is skipped while the ad view is visible, so a shown ad is never swapped under
        // the user. It is also skipped when there is no ad or the current ad is already bound.
        if ((viewHolder.adView != null && viewHolder.adView.getVisibility() != View.GONE) || nativeAd == null) return;

        if (!renderEnabled) return;

        runOnUiThread(() -> {
            if (viewHolder.adView == null) {
                // Inflated without a parent, then added to the container. It starts GONE until
                // onShowStart's JSON makes the "view" entry visible.
                NativeAdView view = (NativeAdView) LayoutInflater.from(activity).inflate(R.layout.ad_unit_admob_ingame, null, false);
                layout.addView(view);
                viewHolder.bindAdView(view);
                viewHolder.setVisibility(viewHolder.adView, View.GONE);
            }

            viewHolder.setText(viewHolder.titleView, nativeAd.getHeadline());
            viewHolder.setText(viewHolder.bodyView, nativeAd.getBody());
            viewHolder.setText(viewHolder.callToActionView, nativeAd.getCallToAction());
            if (nativeAd.getIcon() != null) {
                viewHolder.setIconDrawable(viewHolder.iconView, nativeAd.getIcon().getDrawable());
            }
            viewHolder.attachMedia();

            // setNativeAd comes after the asset views are filled and registered, so the SDK sees
            // the final views.
            viewHolder.adView.setNativeAd(nativeAd);
            // Clicks on the ad view itself are consumed without action
            viewHolder.adView.setOnClickListener(clicked -> {});
            // Cleared on the UI thread after binding. Further populateAdView calls return early
            // until a new ad resets the flag.
            renderEnabled = false;
        });
    }

    public class AdViewHolder {
        public NativeAdView adView;
        public TextView titleView;
        public TextView bodyView;
        public ImageView iconView;
        public MediaView mediaView;
        public TextView callToActionView;
        public RelativeLayout buttonView;
        public RelativeLayout mediaContainer;

        /**
         * Looks up the subviews by layout id and registers them as the headline, body, icon, media
         * and call-to-action views of the NativeAdView.
         */
        public final void bindAdView(NativeAdView adView) {
            this.adView = adView;
            iconView = adView.findViewById(R.id.in_game_icon);
            titleView = adView.findViewById(R.id.in_game_title);
            bodyView = adView.findViewById(R.id.in_game_body);
            mediaView = adView.findViewById(R.id.in_game_media);
            buttonView = adView.findViewById(R.id.in_game_button);
            callToActionView = adView.findViewById(R.id.in_game_call);
            mediaContainer = adView.findViewById(R.id.in_game_media_container);

            adView.setCallToActionView(callToActionView);
            adView.setHeadlineView(titleView);
            adView.setBodyView(bodyView);
            adView.setIconView(iconView);
            adView.setMediaView(mediaView);
        }

        public final void setVisibility(View view, int visibility) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }

        public final void setText(TextView view, CharSequence text) {
            if (view != null) {
                view.setText(text);
            }
        }

        public void setIconDrawable(ImageView view, Drawable drawable) {
            if (view != null) {
                view.setImageDrawable(drawable);
            }
        }

        public final void attachMedia() {
            adView.setMediaView(mediaView);
        }

        /**
         * Reads the object under key. A missing key, missing field type or bad colour throws, and
         * the catch hides this view. For example, {"w":200,"top":8,"size":14} gives a view 200 px
         * wide with wrap-content height (-2), aligned to the parent's top with an 8 px margin, and
         * text of 14 sp.
         */
        public final void applyViewConfig(String key, JSONObject jsonObject, View view) {
            if (view == null || jsonObject == null) return;
            try {
                JSONObject config = jsonObject.getJSONObject(key);
                setVisibility(view, View.VISIBLE);
                int width = config.has("w") ? config.getInt("w") : -2;
                int height = config.has("h") ? config.getInt("h") : -2;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                params.height = height;
                params.width = width;
                if (config.has("top")) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.topMargin = config.getInt("top");
                }
                if (config.has("left")) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params.leftMargin = config.getInt("left");
                }
                if (config.has("right")) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.rightMargin = config.getInt("right");
                }
                if (config.has("bottom")) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.bottomMargin = config.getInt("bottom");
                }
                if (config.has("center")) {
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                }
                if (config.has("centerV")) {
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                }
                if (config.has("centerH")) {
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                }
                // The call-to-action view is always centred, whatever its config says.
                if ("action".equals(key)) {
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                }
                view.setLayoutParams(params);

                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    if (config.has("size")) {
                        textView.setTextSize(config.getInt("size"));
                    }
                    if (config.has("textColor")) {
                        textView.setTextColor(Color.parseColor(config.getString("textColor")));
                    }
                }
                if (config.has("color")) {
                    view.setBackgroundColor(Color.parseColor(config.getString("color")));
                }
            } catch (Exception e) {
                setVisibility(view, View.GONE);
            }
        }

        /**
         * Each key styles one view, and a key absent from the JSON hides that view. A string that
         * is not valid JSON, such as "none" from onShowStart, hides the whole ad view.
         */
        public final void applyLayoutJson(String jsonString) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                applyViewConfig("view", jsonObject, adView);
                applyViewConfig("icon", jsonObject, iconView);
                applyViewConfig("title", jsonObject, titleView);
                applyViewConfig("body", jsonObject, bodyView);
                applyViewConfig("media", jsonObject, mediaContainer);
                applyViewConfig("button", jsonObject, buttonView);
                applyViewConfig("action", jsonObject, callToActionView);
                // Line limits are applied after the configs, so the title shows one line and the
                // body at most two.
                if (titleView != null) {
                    titleView.setLines(1);
                }
                if (bodyView != null) {
                    bodyView.setMaxLines(2);
                }
            } catch (Exception e) {
                e.printStackTrace();
                setVisibility(adView, View.GONE);
            }
        }
    }

    @Override
    public void onShowStart(Object[] params) {
        super.onShowStart(params);
        runOnUiThread(() -> {
            try {
                // With no parameters, "none" is passed. It fails to parse, so the ad view stays
                // hidden.
                String styleStr = params != null && params.length > 0 ? String.valueOf(params[0]) : "none";
                viewHolder.applyLayoutJson(styleStr);
            } catch (Exception ignored) {}
        });
    }
}
