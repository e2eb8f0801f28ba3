// Stand-in for Meta Audience Network (com.facebook.ads.BidderTokenProvider): a token naming this install's package.
package com.facebook.ads;

import android.content.Context;

public class BidderTokenProvider {
    public static String getBidderToken(Context context) {
        return "token:" + context.getPackageName();
    }
}
