/*
 * Sends ad lifecycle events (impression, click, show, reward) to Firebase, ThinkingData and
 * Facebook through AnalyticsControl, each method building its own parameter bundles from the same
 * ad fields. The price argument is treated as a per-thousand figure: impressions divide it by 1000
 * to get the revenue of one impression. That revenue feeds a running total stored in
 * LocalDataManger, which is shared across calls and persists between impressions, and it is also
 * added to UAEventTools' lifetime value. Only the impression path touches that shared total, so
 * the methods can be called in any order.
 */
package com.facebook.internal;

import android.os.Bundle;

import com.plugin.analytics.AnalyticsControl;
import com.plugin.analytics.UAEventTools;
import com.calbetor.lib.base.LocalDataManger;

public abstract class AdAnalytics {
    /**
     * adType2 must not be null, because equals is called on it further down; creativeId and
     * adreviewcreativeid may be null and are sent as empty strings.
     */
    public static void logImpressionEvent(String adType2, String fbAdType, String channel, String adId, String adScene, double price, String subChannel, String creativeId, String adreviewcreativeid) {
        Bundle bundle = new Bundle();
        double firebaseADImpressToTalPrices = LocalDataManger.getInstance().getFirebaseADImpressToTalPrices();
        // Converts the per-thousand price into one impression's revenue, for example price 2.5
        // gives 0.0025.
        double revenue = price / 1000.0d;
        double totalPrices = firebaseADImpressToTalPrices + revenue;
        // Revenue is accumulated until it reaches the configured threshold, then reported at once
        if (totalPrices >= AdRemoteConfig.firebaseAdsValue) {
            bundle.putDouble("value", totalPrices);
            bundle.putString("currency", "USD");
            AnalyticsControl.sendFirebaseStandardEvent("ad_impression", bundle);
            LocalDataManger.getInstance().setFirebaseADImpressToTalPrices(0.0d);
        } else {
            LocalDataManger.getInstance().setFirebaseADImpressToTalPrices(totalPrices);
        }
        String emptyId = "";
        String creative = creativeId == null ? "" : creativeId;
        Bundle eventBundle = new Bundle();
        eventBundle.putString("type", adType2);
        eventBundle.putString("channel", channel);
        eventBundle.putString("id", adId);
        eventBundle.putString("tf_adId", adId);
        eventBundle.putString("sdk_ad_scene", adScene);
        eventBundle.putDouble("p", price);
        eventBundle.putString("sdk_ad_type", adType2);
        eventBundle.putString("sdk_ad_source", channel);
        eventBundle.putDouble("sdk_ad_price", price);
        eventBundle.putString("sdk_ad_subchannel", subChannel);
        eventBundle.putString("sdk_ad_creativeId", creative);
        eventBundle.putString("sdk_ad_adreviewcreativeid", adreviewcreativeid != null ? adreviewcreativeid : emptyId);
        // ThinkingData receives the raw per-thousand price under both p and sdk_ad_price, not the
        // divided revenue.
        AnalyticsControl.sendThinkingDataEvent("impression_ad", eventBundle);
        Bundle fbBundle = new Bundle();
        fbBundle.putString("fb_ad_type", fbAdType);
        fbBundle.putString("fb_currency", "USD");
        // Facebook gets the single-impression revenue on every call, independent of the Firebase
        // threshold.
        AnalyticsControl.sendFacebookEvent("AdImpression", revenue, fbBundle);
        if (adType2.equals("a5")) {
            UAEventTools.getInstance().wrv();
        }
        if (adType2.equals("a1")) {
            UAEventTools.getInstance().wint();
        }
        // Lifetime value grows by each impression's revenue, whatever the ad type.
        UAEventTools.getInstance().addLTV(revenue);
    }

    public static void logClickEvent(String adType2, String fbAdType, String channel, String adId, String adScene, double price, String subChannel) {
        Bundle bundle = new Bundle();
        bundle.putString("type", adType2);
        bundle.putString("channel", channel);
        bundle.putString("id", adId);
        bundle.putString("tf_adId", adId);
        bundle.putString("sdk_ad_scene", adScene);
        bundle.putDouble("p", price);
        // The Firebase call is made before the sdk_ keys below are put into this same bundle.
        AnalyticsControl.sendFirebaseEvent("tf_click_ad", bundle);
        bundle.putString("sdk_ad_type", adType2);
        bundle.putString("sdk_ad_source", channel);
        bundle.putDouble("sdk_ad_price", price);
        bundle.putString("sdk_ad_subchannel", subChannel);
        AnalyticsControl.sendThinkingDataEvent("click_ad", bundle);
        Bundle fbBundle = new Bundle();
        // The click and reward Facebook events carry the user group read from LocalDataManger at
        // the moment of the call.
        fbBundle.putString("userGroup", LocalDataManger.getInstance().getGroupA());
        fbBundle.putString("ad_type", fbAdType);
        AnalyticsControl.sendFacebookEvent("AdClick", fbBundle);
    }

    public static void logShowEvent(String adType2, String channel, String adId, String adScene, double price, String subChannel) {
        Bundle bundle = new Bundle();
        bundle.putString("type", adType2);
        bundle.putString("channel", channel);
        bundle.putString("id", adId);
        bundle.putString("tf_adId", adId);
        bundle.putString("sdk_ad_scene", adScene);
        bundle.putDouble("p", price);
        bundle.putString("sdk_ad_type", adType2);
        bundle.putString("sdk_ad_source", channel);
        bundle.putDouble("sdk_ad_price", price);
        bundle.putString("sdk_ad_subchannel", subChannel);
        // Show events go only to ThinkingData.
        AnalyticsControl.sendThinkingDataEvent("tf_showAd", bundle);
    }

    public static void logRewardEvent(String adType2, String channel, String adId, String adScene, double price, String subChannel) {
        Bundle bundle = new Bundle();
        bundle.putString("type", adType2);
        bundle.putString("channel", channel);
        bundle.putString("id", adId);
        bundle.putString("tf_adId", adId);
        bundle.putString("sdk_ad_scene", adScene);
        bundle.putDouble("p", price);
        bundle.putString("sdk_ad_type", adType2);
        bundle.putString("sdk_ad_source", channel);
        bundle.putDouble("sdk_ad_price", price);
        bundle.putString("sdk_ad_subchannel", subChannel);
        AnalyticsControl.sendThinkingDataEvent("reward_ad", bundle);
        Bundle fbBundle = new Bundle();
        fbBundle.putString("userGroup", LocalDataManger.getInstance().getGroupA());
        AnalyticsControl.sendFacebookEvent("reward_ad", fbBundle);
    }
}
