/*
 * Shows an AdMob native ad inside a container it adds to the shared banner layout. onLoad creates
 * the hidden container once, builds an AdLoader on the UI thread and, when an ad arrives, inflates
 * one NativeAdView, binds its title, button and icon, and keeps the ad's headline and body. onTick
 * counts ticks while the container is visible and, after AdRemoteConfig.delayToChangeText of them,
 * toggleTitle swaps the title between headline and body. onShowStart aligns the container and hide
 * makes it GONE; view work in each runs on the UI thread.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.internal.plugin.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

public class AdMobNativeAdapter extends BaseBannerAdapter {
    public RelativeLayout adContainer;
    public AdLoader adLoader;
    public NativeAdView nativeAdView;
    /**
     * The ad currently bound to nativeAdView, kept so that a later, different ad can destroy it
     * after taking its place.
     */
    private NativeAd shownNativeAd;
    /**
     * Headline and body of the last bound ad, both empty until the first ad arrives; toggleTitle
     * alternates the title view between them.
     */
    public String headline = "";
    public String body = "";
    /**
     * Ticks counted while the container is visible; set back to zero after each title toggle.
     */
    public int impressionCount = 0;

    public AdMobNativeAdapter(Activity activity, RelativeLayout layout) {

        super(activity, layout);
    }

    @Override
    public void hide() {
        // Only changes visibility; the loaded ad and its view are kept, and any exception is
        // swallowed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (null != adContainer) {
                        adContainer.setVisibility(View.GONE);
                    }
                } catch (Exception ee) {
                }
            }
        });
    }

    public final void toggleTitle() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    TextView textView = nativeAdView.findViewById(R.id.native_ad_title);
                    // Shows the body when the title holds the headline, and the headline for any
                    // other text. Before the first ad nativeAdView is null, so the lookup throws
                    // and the catch leaves everything unchanged.
                    if (textView.getText().toString().equals(headline)) {
                        textView.setText(body);
                    } else {
                        textView.setText(headline);
                    }
                } catch (Exception ee) {
                }
            }
        });
    }

    @Override
    public void onLoad(AdInfoData adInfo, AdBidCallback loadCallback2) {
        if (tryLoad(adInfo, loadCallback2)) {
            return;
        }
        // Returns without notifying failure when there is no activity or ad id.
        if (null == activity || TextUtils.isEmpty(adInfo.getAdId())) {
            return;
        }
        // The container is made once, starts hidden, and is reused by every later load.
        if (null == adContainer) {
            adContainer = new RelativeLayout(activity);
            adContainer.setVisibility(View.GONE);
            if (AdRemoteConfig.sdkConfig.useFixedBannerSize()) {
                float width = activity.getResources().getDimension(R.dimen.banner_size_width);
                float height = activity.getResources().getDimension(R.dimen.banner_size_height);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) width, (int) height);
                adContainer.setLayoutParams(layoutParams);
            }
            bannerLayout.addView(adContainer);
        }
        // Checks the stored adInfo field, not the parameter; an empty id there reports failure
        // before any request is made.
        if (TextUtils.isEmpty(this.adInfo.getAdId())) {
            notifyFailed();
            return;
        }
        runOnUiThread(() -> {
            // A new loader is built for every load, with the AdChoices icon at the top right;
            // AdMobNativeListener reports failures.
            adLoader = new AdLoader.Builder(activity, this.adInfo.getAdId())
                    .withNativeAdOptions
                            (new NativeAdOptions.Builder()
                                    .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT).build())
                    .forNativeAd((NativeAd nativeAd) -> {
                        if (null == activity) {
                            return;
                        }
                        notifyLoaded();
                        try {
                            creativeId = nativeAd.getResponseInfo().getResponseId();
                        } catch (Exception ignored) {
                        }
                        // The view is inflated and its headline, button and icon views registered
                        // only once; later ads reuse it and only rebind text and icon.
                        if (null == nativeAdView) {
                            nativeAdView = (NativeAdView) LayoutInflater.from(activity)
                                    .inflate(R.layout.ad_unit_admob1, null, false);
                            adContainer.removeAllViews();
                            adContainer.addView(nativeAdView);
                            try {
                                nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.native_ad_title));
                                nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.native_ad_btn));
                                nativeAdView.setIconView(nativeAdView.findViewById(R.id.native_ad_icon));
                            } catch (Exception ex) {
                                logWithTag(NativeAdView.class.getName(), 0, ex.toString());
                            }
                        }
                        nativeAdView.setVisibility(View.VISIBLE);
                        try {
                            ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
                            ((TextView) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
                            // The icon is optional; when an ad has none, the previous ad's icon
                            // stays in place.
                            if (null != nativeAd.getIcon()) {
                                ((ImageView) nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                            }
                            headline = nativeAd.getHeadline();
                            body = nativeAd.getBody();
                        } catch (Exception ex) {
                            logWithTag(NativeAdView.class.getName(), 0, ex.toString());
                        }
                        // The ad is attached only after its assets are bound, and a failed bind is
                        // logged rather than stopping this step.
                        nativeAdView.setNativeAd(nativeAd);
                        // The earlier ad is destroyed only after the new one is attached, and
                        // never when the SDK delivers the same instance again.
                        if (null != shownNativeAd && shownNativeAd != nativeAd) {
                            shownNativeAd.destroy();
                        }
                        shownNativeAd = nativeAd;
                    })
                    .withAdListener(new AdMobNativeListener(this)).build();
            adLoader.loadAd(AdMobAdapter2.buildAdRequest());
        });


    }

    @Override
    public void onShowStart(Object[] args) {
        super.onShowStart(args);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The alignment key is the first argument as a string, or "none" when no
                    // arguments are given.
                    String pos = args != null && args.length > 0 ? String.valueOf(args[0]) : "none";
                    applyAlignment(activity, adContainer, pos);
                } catch (Exception ee) {
                }
            }
        });
    }

    // Swaps the title between headline and body every few ticks while visible.
    @Override
    public void onTick() {
        super.onTick();
        // Example: with delayToChangeText 3, the third visible tick posts a toggle; hidden ticks
        // leave the count unchanged.
        if (null != adContainer && adContainer.getVisibility() == View.VISIBLE) {
            impressionCount++;
            if (impressionCount >= AdRemoteConfig.delayToChangeText) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toggleTitle();
                        // The reset happens inside the posted task, so ticks arriving before it
                        // runs keep incrementing the count.
                        impressionCount = 0;
                    }
                });

            }
        }

    }
}
