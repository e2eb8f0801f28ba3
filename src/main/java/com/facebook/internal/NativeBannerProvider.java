/*
 * Shows an Audience Network native banner inside a NativeAdLayout that is added to the host banner
 * layout, with header bidding through the bidding kit. load2 fetches a bid and keeps it only if
 * its price, divided by 100, reaches the configured eCPM. onLoad then creates the hidden container
 * and loadAd requests the ad, passing the bid payload when one is held. On load, onAdLoaded
 * inflates the ad unit, binds its views, adds decorations and registers clickable views according
 * to a configured mode. The held bid is reported as a win from onShowStart and as a loss on error
 * or in notifyNotified. onTick periodically swaps the title between the headline and the body
 * text.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.biddingkit.gen.BidWithNotification;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.facebook.internal.plugin.R;
import com.calbetor.lib.base.ThreadPool;
import com.calbetor.lib.base.Tools;

import java.util.ArrayList;

public class NativeBannerProvider extends BaseBannerAdapter {

    /**
     * Counts ticks while the ad is visible; it is reset on the UI thread after each label swap.
     */
    public int refreshCount = 0;
    public NativeBannerAd nativeBannerAd;
    public NativeAdLayout adLayout;
    public View adView;
    /**
     * Headline and body text of the loaded ad; toggleLabel alternates the title between them.
     */
    public String primaryLabel = "";
    public String secondaryLabel = "";

    public AdViewHolder viewHolder = new AdViewHolder();

    /**
     * Bid kept from load2 until it is settled; its payload goes into the next load request.
     */
    public BidWithNotification bid = null;
    /**
     * Raw bid price, which is divided by 100 before it is compared with the eCPM or reported.
     */
    public double price4;

    public NativeBannerProvider(Activity activity, RelativeLayout relativeLayout) {
        super(activity, relativeLayout);
        bannerLayout = relativeLayout;
    }

    /**
     * Any title other than primaryLabel, including an empty one, switches back to primaryLabel.
     */
    private void toggleLabel() {
        try {
            if (viewHolder.titleView != null) {
                if (viewHolder.titleView.getText().toString().equals(primaryLabel)) {
                    viewHolder.titleView.setText(secondaryLabel);
                } else {
                    viewHolder.titleView.setText(primaryLabel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hide() {
        // View changes are posted to the UI thread, and nothing happens when the container was
        // never created.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adLayout != null) {
                    hideAdChoices();
                    adLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    public void hideAdChoices() {
        viewHolder.applyVisibility(viewHolder.adChoicesContainer, View.GONE);
    }

    /**
     * Without an activity or container it returns silently with no callback; an empty ad id
     * reports failure instead.
     */
    public final void loadAd() {
        if (activity == null || adLayout == null) {
            return;
        }
        if (TextUtils.isEmpty(getAdId())) {
            notifyFailed();
            return;
        }
        // The previous ad is unregistered and destroyed before it is replaced, so only one ad is
        // live per provider.
        if (nativeBannerAd != null) {
            nativeBannerAd.unregisterView();
            nativeBannerAd.destroy();
        }
        nativeBannerAd = new NativeBannerAd(activity, getAdId());
        final NativeAdBase.NativeAdLoadConfigBuilder configBuilder = nativeBannerAd.buildLoadAdConfig();
        configBuilder.withAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                logWithTag(NativeAd.class.getName(), error.getErrorCode(), error.getErrorMessage());
                // Clears the ready and expired flags, then notifyNotified settles any held bid as
                // a loss unless a bid fetch is still pending.
                ready = false;
                expired = false;
                notifyNotified();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Load success and price are reported before the stale check, so they are reported
                // even for a replaced ad.
                notifyLoaded();
                price = adInfo.getBiddingPrice();
                // Skips the rendering for callbacks from an ad that a newer loadAd has replaced,
                // or after the activity was cleared.
                if (nativeBannerAd != ad || activity == null) {
                    return;
                }
                nativeBannerAd.unregisterView();
                adLayout.removeAllViews();
                LayoutInflater inflater = LayoutInflater.from(activity);
                // Inflated with attachToRoot false so that the optional fixed size can be set
                // before it is added.
                adView = inflater.inflate(R.layout.ad_unit1, adLayout, false);
                if (AdRemoteConfig.sdkConfig.useFixedBannerSize()) {
                    int width = (int) activity.getResources().getDimension(R.dimen.banner_size_width);
                    int height = (int) activity.getResources().getDimension(R.dimen.banner_size_height);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                    adView.setLayoutParams(params);
                }
                adLayout.addView(adView);
                // Binding must come before the decorations and text below, since they read the
                // holder's fields.
                viewHolder.bindViews(adView);
                addDecorations(viewHolder.topLayout);
                adView.setVisibility(View.VISIBLE);
                // Set the Text.
                viewHolder.applyText(viewHolder.titleView, nativeBannerAd.getAdHeadline());
                viewHolder.applyText(viewHolder.ctaButton, nativeBannerAd.getAdCallToAction());
                primaryLabel = nativeBannerAd.getAdHeadline();
                secondaryLabel = nativeBannerAd.getAdBodyText();
                adView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

                // The configured mode decides which views respond to clicks
                final int type = AdRemoteConfig.config004;
                // The capacity of three matches the most views any mode adds: title, icon and CTA.
                final ArrayList<View> list = new ArrayList<View>(3);
                // Modes 1 and 5 register the title, icon and CTA; mode 4 skips the title; mode 3
                // registers the icon and CTA; mode 2 registers the whole top layout; any other
                // value registers only the CTA, which then also serves as the container.
                switch (type) {
                    case 1:
                    case 4:
                    case 5:
                        if (null != viewHolder.titleView && type != 4) list.add(viewHolder.titleView);
                        // fall through
                    case 3:
                        if (null != viewHolder.iconView) list.add(viewHolder.iconView);
                        if (null != viewHolder.ctaButton) list.add(viewHolder.ctaButton);
                        nativeBannerAd.registerViewForInteraction(viewHolder.topLayout, viewHolder.iconView, list);
                        break;
                    case 2:
                        list.add(viewHolder.topLayout);
                        nativeBannerAd.registerViewForInteraction(viewHolder.topLayout, viewHolder.iconView, list);
                        break;
                    default:
                        list.add(viewHolder.ctaButton);
                        nativeBannerAd.registerViewForInteraction(viewHolder.ctaButton, viewHolder.iconView, list);
                        break;
                }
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
        // A payload is attached only when a bid survived the price check in load2.
        if (bid != null) {
            configBuilder.withBid(bid.getPayload());
        }
        nativeBannerAd.loadAd(configBuilder.build());
    }

    @Override
    public void notifyNotified() {
        // While a bid fetch is pending this does nothing, so the held bid is not settled and ready
        // keeps its value.
        if (pending) return;
        settleBid(false);
        ready = false;
    }

    @Override
    public void release() {
        // The base release runs first; destroy errors are ignored, and the container and bid
        // references are dropped without calling settleBid.
        super.release();
        try {
            if (nativeBannerAd != null) {
                nativeBannerAd.destroy();
                nativeBannerAd = null;
            }
        } catch (Exception e) {

        }
        adLayout = null;
        bid = null;
    }

    @Override
    public void onLoad(AdInfoData info, AdBidCallback loadListener) {
        // Returns when tryLoad returns true, when there is no activity, or when the ad id is
        // empty.
        if (tryLoad(info, loadListener) || activity == null || TextUtils.isEmpty(info.getAdId())) {
            return;
        }
        // The container is created once, hidden, added to the banner layout and reused by later
        // loads.
        if (adLayout == null) {
            adLayout = new NativeAdLayout(activity);
            adLayout.setVisibility(View.GONE);
            bannerLayout.addView(adLayout);
        }
        loadAd();
    }

    @Override
    public void load2(final AdInfoData info, AdLoadListener2 loadListener) {
        // A null or empty id, or a fetch already pending, finishes the listener at once without
        // fetching.
        if (null == info || TextUtils.isEmpty(info.getAdId()) || pending) {
            loadListener.onFinished(this);
            return;
        }
        startPending();
        listener = loadListener;
        adInfo = info;
        FacebookBidFetcher.fetchBid(activity, info.getAdId(), FacebookAdBidFormat.NATIVE_BANNER, new FacebookBidFetcher.BidFetchListener() {
            @Override
            public void onBidReady(String placementId, BidWithNotification bidWithNotification) {
                price4 = bidWithNotification.getPrice();
                bid = bidWithNotification;
                // For example, a bid price of 250 becomes 2.5: with an eCPM of 3.0 the bid is
                // reported lost and dropped, and loading continues without it; with an eCPM of
                // 2.0, 2.5 is reported as the price.
                if (price4 / 100 < info.getEcpm()) {
                    bidWithNotification.notifyLoss();
                    bid = null;
                    onLoadedWithId(placementId);
                } else {
                    onLoadedWithPrice(placementId, price4 / 100);
                }
            }

            @Override
            public void onBidError(String placementId, int error, String message) {
                // A bid error is logged and loading continues without a bid.
                logWithTag(AdView.class.getName(), error, message);
                onLoadedWithId(placementId);
            }
        });
    }

    /**
     * Notifications run on the thread pool. The bid is captured first so that clearing the field
     * later does not affect the task. A win clears the bid when its task runs, while a loss
     * clears it at once.
     */
    private void settleBid(boolean win) {
        try {
            if (bid != null) {
                final BidWithNotification bidTmp = bid;
                if (!win) {
                    bid = null;
                }
                ThreadPool.addTask(new Runnable() {
                    @Override
                    public void run() {
                        if (win) {
                            bidTmp.notifyWin();
                            // The field is cleared only if it still holds this bid, so a newer bid
                            // stored in the meantime is kept.
                            if (bid == bidTmp) bid = null;
                        } else {
                            bidTmp.notifyLoss();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShowStart(final Object[] args) {
        super.onShowStart(args);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Missing or empty args leave the type as "none", which aligns the container but
                // does not report a win.
                String type = "none";
                if (args != null && args.length > 0) {
                    type = String.valueOf(args[0]);
                }
                applyAlignment(activity, adLayout, type);
                if (!"none".equals(type)) {
                    // Any other type, for example the first argument converted with
                    // String.valueOf, reports the held bid as won.
                    settleBid(true);
                }
            }
        });
    }

    @Override
    public void onTick() {
        super.onTick();
        // Ticks count only while the container exists and is visible.
        if (adLayout == null || adLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        // For example, with delayToChangeText at 3, the third visible tick posts a title swap, and
        // the counter restarts once the swap runs.
        refreshCount++;
        // Once delayToChangeText is reached, the title is swapped on the UI thread and the counter
        // restarts.
        if (refreshCount >= AdRemoteConfig.delayToChangeText) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toggleLabel();
                    refreshCount = 0;
                }
            });
        }
    }

    /**
     * Adds an "ad" badge at the bottom left, with a 2dp left margin, and an AdOptionsView at the
     * top right tied to the current ad and container; both are brought to the front so they sit
     * above the inflated content, and a null layout adds nothing.
     */
    public final void addDecorations(RelativeLayout relativeLayout) {
        if (relativeLayout == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // In RelativeLayout rules, -1 is RelativeLayout.TRUE, so this enables the alignment.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(R.drawable.ad_text);
        relativeLayout.addView(imageView);
        layoutParams.leftMargin = Tools.dp2px(activity, 2.0f);
        imageView.setLayoutParams(layoutParams);
        imageView.bringToFront();

        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        rightParams.setMargins(0, 0, 0, 0);
        AdOptionsView optionsView = new AdOptionsView(activity, nativeBannerAd, adLayout, AdOptionsView.Orientation.VERTICAL, 10);
        optionsView.setLayoutParams(rightParams);
        relativeLayout.addView(optionsView);
        optionsView.bringToFront();
    }

    /**
     * Holds the views of the inflated ad unit; any of them may be null, which is why the helpers
     * check for null.
     */
    public class AdViewHolder {
        public RelativeLayout topLayout;
        public MediaView iconView;
        public TextView titleView;
        public TextView ctaButton;
        public FrameLayout adChoicesContainer;

        /**
         * findViewById returns null for an id missing from the layout, and later steps tolerate
         * that.
         */
        public final void bindViews(View adView) {
            topLayout = adView.findViewById(R.id.native_ad_top);
            iconView = adView.findViewById(R.id.native_ad_icon);
            titleView = adView.findViewById(R.id.native_ad_title);
            ctaButton = adView.findViewById(R.id.native_ad_btn);
        }

        public final void applyVisibility(View view, int visibility) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }

        public final void applyText(TextView textView, CharSequence text) {
            if (textView != null) {
                textView.setText(text);
            }
        }
    }
}
