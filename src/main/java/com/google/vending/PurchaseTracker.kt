/*
 * Reports purchase events to analytics and keeps a running purchase count and USD sum in
 * LocalDataManger. trackPurchaseSuccess raises both totals before it builds its event, so the
 * count it reports includes the current purchase. trackPurchaseSubmit reads the same stored count,
 * so a submit event carries the number of earlier successes. runOnMainSafely and runCatchingSafely
 * run a block on the main looper and pass any Throwable to a handler instead of throwing it.
 */
package com.google.vending

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.Purchase
import com.framework.pay.GooglePay
import com.framework.pay.internal.Product
import com.plugin.analytics.AnalyticsControl
import com.calbetor.lib.base.LocalDataManger
import com.calbetor.lib.base.Tools
import org.json.JSONObject

object PurchaseTracker {

    private fun ignoreError(it: Throwable) {

    }

    /**
     * The block is posted, not run inline, so it runs later on the main thread even when called
     * from that thread; the default handler discards the error.
     */
    fun runOnMainSafely(onFailure: (Throwable) -> Unit = ::ignoreError, block: () -> Unit) {
        Handler(Looper.getMainLooper()).post { runCatchingSafely(block, onFailure) }
    }


    /**
     * Catches every Throwable, including Errors, and passes it to onFailure; nothing is rethrown.
     */
    fun runCatchingSafely(block: () -> Unit, onFailure: (Throwable) -> Unit) {
        try {
            block()
        } catch (error: Throwable) {
            onFailure(error)
        }
    }

    fun trackPurchaseActive(groupName: String) {
        val bundle = Bundle()
        bundle.putString("sdk_group", groupName)
        AnalyticsControl.sendThinkingDataEvent("sdk_purchase_active", bundle)
        // The flag is cleared before the activeOnce event is sent, so that event goes out only
        // while the stored flag is still set.
        if (LocalDataManger.getInstance().isFirstPurchaseTracking) {
            LocalDataManger.getInstance().isFirstPurchaseTracking = false
            val firstPurchaseBundle = Bundle()
            firstPurchaseBundle.putString("sdk_group", groupName)
            AnalyticsControl.sendThinkingDataEvent("sdk_purchase_activeOnce", firstPurchaseBundle)
        }
    }

    fun trackPurchaseSubmit(shopItemId: String, product: Product, manger: ShopConfig) {
        val skuDetails = manger.getProductDetails(product.productId)
        val submitBundle = product.getBaseBundle(skuDetails)
        submitBundle.putInt("sdk_purchase_count", LocalDataManger.getInstance().purchaseCount)
        submitBundle.putString("sdk_group", manger.configId)
        submitBundle.putString("sdk_shopitem_id", shopItemId)
        AnalyticsControl.sendThinkingDataEvent("sdk_purchase_submit", submitBundle)
    }

    fun trackPurchaseSuccess(product: Product?, manger: ShopConfig, purchase: Purchase) {
        if (product == null) return
        // A null product has already returned, so nothing is stored or sent. Example: a stored
        // count of 3, a sum of 9.99 and a priceUsd of 4.99 become 4 and 14.98, and both new values
        // go into the event and the user properties.
        var purchaseCount: Int = LocalDataManger.getInstance().purchaseCount
        purchaseCount += 1
        LocalDataManger.getInstance().purchaseCount = purchaseCount
        var purchaseSum: Double = LocalDataManger.getInstance().purchaseSum
        purchaseSum += product.priceUsd
        LocalDataManger.getInstance().purchaseSum = purchaseSum
        val successBundle = product.getBaseBundle(manger.getProductDetails(product.productId))
        successBundle.putInt("sdk_purchase_count", purchaseCount)
        successBundle.putString("sdk_group", manger.configId)
        successBundle.putString("sdk_order_id", purchase.orderId)
        successBundle.putString("sdk_shopitem_id", product.shopItemId)
        AnalyticsControl.sendThinkingDataEvent("sdk_purchase_success", successBundle)
        val roleData = JSONObject()
        roleData.put("sdk_purchase_sum", Tools.double2float(purchaseSum))
        roleData.put("sdk_purchase_count", purchaseCount)
        AnalyticsControl.setUserProperties(GooglePay.appContext, roleData)
    }


}
