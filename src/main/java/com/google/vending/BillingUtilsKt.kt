/*
 * Extension helpers that turn Play Billing objects into JSON and error codes for the payment
 * layer. A Purchase's original JSON gets a developerPayload built from the matching Product and
 * the ShopConfig price details. ProductDetails become a JSON object with price fields chosen by
 * product type. BillingResult codes map to a ResponseCode with a readable message. Both JSON
 * builders catch any exception and fall back to the unchanged or empty value.
 */
package com.google.vending

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.framework.pay.GooglePay
import com.framework.pay.internal.Product
import com.calbetor.lib.base.Tools
import org.json.JSONArray
import org.json.JSONObject
import java.math.BigDecimal

/**
 * Adds a developerPayload and the signature to the purchase JSON. A null product, or any exception
 * while building, returns originalJson untouched.
 */
internal fun Purchase.toJson(product: Product?, productManager: ShopConfig): String {
    if (product == null) return originalJson

    return runCatching {
        val json = JSONObject(originalJson)
        val productDetails = productManager.getProductDetails(product.productId)
        val time = json.optLong("purchaseTime")
        val developerPayload = JSONObject().apply {
            put("shopItemId", product.shopItemId)
            put("name", product.name)
            put("consumable", product.consumable)
            put("group", productManager.configId)
            put("time", time)
            // priceUsd is converted through BigDecimal to a Float. If that conversion throws, the
            // whole result falls back to originalJson.
            put("itemRevenue", BigDecimal(product.priceUsd).toFloat())
            put("itemPrice", product.getLocalPrice(productDetails))
            put("productId", product.productId)
            put("currency", product.getLocalPriceCode(productDetails))
            put("version", Tools.getGameVersionCode(GooglePay.appContext))
        }
        // The payload is stored as a serialized string, not a nested object, so readers must parse
        // it a second time.
        json.put("developerPayload", developerPayload.toString())
        json.put("signature", signature)
        json.toString()
    }.getOrDefault(originalJson)
}

internal fun ProductDetails.toJson(): JSONObject {
    return runCatching {
        JSONObject().apply {
            put("productId", productId)
            put("type", productType)
            put("title", title)
            put("name", name)
            put("description", description)
            // INAPP products put one set of price fields at the top level. Those fields are left
            // out when oneTimePurchaseOfferDetails is null.
            if (BillingClient.ProductType.INAPP == productType) {
                oneTimePurchaseOfferDetails?.let {
                    put("price", it.formattedPrice)
                    put("price_amount_micros", it.priceAmountMicros)
                    put("price_currency_code", it.priceCurrencyCode)
                }
            } else if (BillingClient.ProductType.SUBS == productType) {
                val array = JSONArray()
                subscriptionOfferDetails?.forEach {
                    // A subscription offer with a null or empty offerId writes its first pricing
                    // phase at the top level, and the last such offer wins. Every other offer
                    // appends its first phase to offer_price_list. first() throws on an empty
                    // phase list, which turns the whole result into an empty JSONObject.
                    if (it.offerId.isNullOrEmpty())
                        it.pricingPhases.pricingPhaseList.first().let { price ->
                            put("price", price.formattedPrice)
                            put("price_amount_micros", price.priceAmountMicros)
                            put("price_currency_code", price.priceCurrencyCode)
                        }
                    else array.put(JSONObject().apply {
                        it.pricingPhases.pricingPhaseList.first().let { price ->
                            put("price", price.formattedPrice)
                            put("price_amount_micros", price.priceAmountMicros)
                            put("price_currency_code", price.priceCurrencyCode)
                        }
                    })
                }
                put("offer_price_list", array)
            }
        }
    }.getOrDefault(JSONObject())
}

/**
 * The original responseCode is kept. Any code not listed, OK included, gets the message "unknown
 * error".
 */
internal fun BillingResult.errorInfo(): ResponseCode =
    ResponseCode(responseCode, when (responseCode) {
        BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> "Billing API version is not supported for the type requested"
        BillingClient.BillingResponseCode.DEVELOPER_ERROR -> "Invalid arguments provided to the API. This error can also indicate that the application was not correctly signed or properly set up for In-app Billing in Google Play, or does not have the necessary permissions in its manifest"
        BillingClient.BillingResponseCode.ERROR -> "Fatal error during the API action"
        BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> "Failure to purchase since item is already owned"
        BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> "Requested product is not available for purchase"
        BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> "Network connection is down"
        BillingClient.BillingResponseCode.USER_CANCELED -> "User pressed back or canceled a dialog"
        else -> "unknown error"
    })

/**
 * Runs block only for non-null, non-empty text, so callers need no separate null check.
 */
internal inline fun CharSequence?.ifPresent(block: (CharSequence) -> Unit) {
    if (isNullOrEmpty()) return
    else block.invoke(this)
}

internal fun String.stripHyphensTo32(): String {
    var str = replace("-", "")
    // Example: "ab-cd" becomes "abcd". A 40-character string without hyphens is cut to its first
    // 32 characters, and shorter results are returned as they are.
    if (str.length > 32) str = str.substring(0, 32)
    return str
}
