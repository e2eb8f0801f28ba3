// Stand-in for the Play Billing Library (com.android.billingclient.api, 7.x API): called members only, see BillingClient.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
