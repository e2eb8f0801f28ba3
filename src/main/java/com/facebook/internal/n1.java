package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import io.bidmachine.PriceFloorParams;
import io.bidmachine.rewarded.RewardedAd;
import io.bidmachine.rewarded.RewardedListener;
import io.bidmachine.rewarded.RewardedRequest;
import io.bidmachine.utils.BMError;

/**
 * Rewarded ads loaded through BidMachine with a price floor taken from adInfo.h().
 */
public class n1 extends z4 {


    public RewardedAd A;

    public RewardedListener B = new RewardedListener() {
        @Override
        public void onAdImpression(RewardedAd ad) {
            n();
        }

        @Override
        public void onAdLoaded(RewardedAd ad) {
            c("onAdLoaded:");
            // A is replaced by the ad that actually loaded.
            A = ad;
            k();
            // The creative id is only set when the ad carries an auction result.
            if (ad.getAuctionResult() != null) {
                v = ad.getAuctionResult().getCreativeId();
            }
        }

        @Override
        public void onAdLoadFailed(RewardedAd ratedAd, BMError bmError) {
            c("onAdLoadFailed:" + bmError);

            // Error code 103 additionally sets b.j before the failure is reported.
            if (bmError.getCode() == 103) {
                b.j = true;
            }

            j();
        }

        @Override
        public void onAdShowFailed(RewardedAd ad, BMError bmError) {

        }

        @Override
        public void onAdRewarded(RewardedAd ad) {
            L();
        }

        @Override
        public void onAdClicked(RewardedAd ad) {
            h();
        }

        @Override
        public void onAdExpired(RewardedAd ad) {

        }

        @Override
        public void onAdClosed(RewardedAd ad, boolean finished) {
            i();
        }
    };

    public n1(Activity activity, RelativeLayout adContainer) {
        super(activity, adContainer);

    }

    @Override
    public void b(b adInfo, k4 callback) {

        boolean shouldLoad = a(adInfo, callback);

        // Loading happens only when a() returned false and an ad id is present.
        if (!shouldLoad && a != null && !TextUtils.isEmpty(adInfo.a())) {

            String[] strings = a(2, b.a());
            String unitId = strings[1];

            // An empty unit id, the second element, fails at once without a request.
            if (TextUtils.isEmpty(unitId)) {
                j();
                return;
            }

            PriceFloorParams priceFloorParams = new PriceFloorParams()
                    .addPriceFloor(adInfo.h());

            RewardedRequest auctionRequest = new RewardedRequest.Builder()
                    .setPriceFloorParams(priceFloorParams)
                    .setPlacementId(unitId)
                    .build();

            // A new RewardedAd is built for every load.
            A = new RewardedAd(a);
            A.setListener(B);
            A.load(auctionRequest);
        }
    }

    @Override
    public void c() {
        super.c();

        if (A != null) {
            A.destroy();
            A = null;
        }
    }

    @Override
    public void a(Object[] args) {
        super.a(args);


        a(new Runnable() {
            @Override
            public void run() {
                // Show is posted through a(Runnable). A missing or unshowable ad is reported as a
                // failure.
                if (A == null || !A.canShow()) {
                    j();
                } else {
                    A.show();
                }
            }
        });

    }
}
