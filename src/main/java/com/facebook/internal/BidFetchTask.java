/*
 * Runnable that ThreadPool runs to get one Facebook bid. It reads a bidder token for the context,
 * builds a notifying FacebookBidder for the stored app id, placement id and format, and passes a
 * BidFetchCallback wrapping itself. The callback then reads the listener and placement id back
 * from this task's fields.
 */
package com.facebook.internal;

import android.content.Context;

import com.facebook.ads.BidderTokenProvider;
import com.facebook.biddingkit.facebook.bidder.FacebookBidder;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;

public class BidFetchTask implements Runnable {
    public final Context c;
    public final String appId;
    public final String placementId;
    public final FacebookAdBidFormat format;
    public final FacebookBidFetcher.BidFetchListener listener;

    public BidFetchTask(Context c, String appId, String placementId, FacebookAdBidFormat format, FacebookBidFetcher.BidFetchListener listener) {
        this.c = c;
        this.appId = appId;
        this.placementId = placementId;
        this.format = format;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The token is fetched here, inside run, so the lookup happens on the pool thread and not
        // on the caller's thread.
        String token = BidderTokenProvider.getBidderToken(c);
        new FacebookBidder.Builder(appId, placementId, format, token)
                .setTestMode(AdRemoteConfig.sdkConfig.isTestMode())
                .buildWithNotifier()
                .retrieveBidWithNotificationCompleted(new BidFetchCallback(this));
    }
}
