// Stand-in for the Play Billing Library (com.android.billingclient.api, 7.x API): called members only, see BillingClient.
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
