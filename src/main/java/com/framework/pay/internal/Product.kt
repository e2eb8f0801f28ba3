/*
 * Describes a purchasable item read from or written to JSON with the keys name, payId, consumable,
 * shopItemId and price, and builds analytics bundles from it. The consumable code decides the
 * billing product type and whether a purchase needs a second confirmation. Local price and
 * currency come from ProductDetails when it has them, and otherwise fall back to the USD price and
 * "USD".
 */
package com.framework.pay.internal

import android.os.Bundle
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import java.math.BigDecimal
import org.json.JSONException
import org.json.JSONObject

class Product {
    companion object {
        // 消耗商品
        const val TYPE_PRODUCT_CONSUMABLE: String = "0"

        // 非消耗商品
        const val TYPE_PRODUCT_NO_CONSUMABLE: String = "1"

        const val TYPE_PRODUCT_SUB: String = "2"

        /**
         * ProductDetails reports prices in micros; dividing by this turns 4990000 into 4.99.
         */
        private const val coefficient = 1000000.0f
    }

    var name: String = ""
        private set

    /**
     * 谷歌商品ID
     */
    var productId: String = ""
        private set

    /**
     * 是否是消耗性商品:0消耗,1非消耗,2订阅
     */
    var consumable: String = ""
        private set

    var shopItemId: String = ""
        private set

    /**
     * 场景
     */
    var scene: String = "unknown"

    /**
     * Usd美元价格
     */
    var priceUsd: Double = 0.0
        private set

    /**
     * A null object leaves every field at its default.
     */
    constructor(jsonObject: JSONObject?) {
        this.setJSONMessage(jsonObject)
    }

    /**
     * Nulls become empty strings or 0.0, so no field is ever null.
     */
    constructor(name: String?, shopItemId: String?, productId: String?, consumable: String?, priceUsd: Double?) {
        this.name = name ?: ""
        this.shopItemId = shopItemId ?: ""
        this.productId = productId ?: ""
        this.consumable = consumable ?: ""

        this.priceUsd = priceUsd ?: 0.0
    }

    fun getBaseBundle(skuDetails: ProductDetails?): Bundle {
        val bundle = Bundle()
        bundle.putString("sdk_product_id", productId)
        bundle.putString("sdk_purchase_scene", scene)
        // Stored as the text "true" or "false", not as the type code.
        bundle.putString("sdk_purchase_type", isSubProduct.toString())
        bundle.putFloat("sdk_product_price", getLocalPrice(skuDetails))
        bundle.putString("sdk_currency_code", getLocalPriceCode(skuDetails))
        bundle.putFloat("sdk_product_price_usd", BigDecimal(priceUsd).toFloat())

        return bundle
    }

    /**
     * INAPP uses the one-time offer price. SUBS uses the first offer whose offerId is null or
     * empty, taking its first pricing phase. Any missing link or other type falls back to
     * priceUsd, e.g. a null skuDetail with priceUsd 1.99 gives 1.99f.
     */
    internal fun getLocalPrice(skuDetail: ProductDetails?): Float {
        val micro =
            when {
                skuDetail == null -> null
                skuDetail.productType == BillingClient.ProductType.INAPP ->
                    skuDetail.oneTimePurchaseOfferDetails?.priceAmountMicros
                skuDetail.productType == BillingClient.ProductType.SUBS ->
                    skuDetail.subscriptionOfferDetails
                        ?.firstOrNull { offer -> offer.offerId.isNullOrEmpty() }
                        ?.pricingPhases
                        ?.pricingPhaseList
                        ?.firstOrNull()
                        ?.priceAmountMicros
                else -> null
            }

        return if (micro != null) {
            micro.toFloat() / coefficient
        } else {
            priceUsd.toFloat()
        }
    }

    /**
     * For SUBS this takes the first offer whatever its offerId; a missing or empty code gives
     * "USD".
     */
    internal fun getLocalPriceCode(skuDetail: ProductDetails?): String {
        val currencyCode =
            when {
                skuDetail == null -> null
                skuDetail.productType == BillingClient.ProductType.INAPP ->
                    skuDetail.oneTimePurchaseOfferDetails?.priceCurrencyCode
                skuDetail.productType == BillingClient.ProductType.SUBS ->
                    skuDetail.subscriptionOfferDetails
                        ?.firstOrNull()
                        ?.pricingPhases
                        ?.pricingPhaseList
                        ?.firstOrNull()
                        ?.priceCurrencyCode

                else -> null
            }

        return if (!currencyCode.isNullOrEmpty()) {
            currencyCode
        } else {
            "USD"
        }
    }

    /**
     * 是否需要二次确认
     * @return 需要返回true
     */
    val isNeedHold: Boolean
        get() = this.consumable != TYPE_PRODUCT_CONSUMABLE

    /**
     * 是否为订阅商品
     * @return 订阅商品返回true
     */
    val isSubProduct: Boolean
        get() = TYPE_PRODUCT_SUB == this.consumable

    /**
     * Any code other than "2", including empty or unknown ones, maps to INAPP.
     */
    fun productType(): String {
        return if (isSubProduct) {
            BillingClient.ProductType.SUBS
        } else {
            BillingClient.ProductType.INAPP
        }
    }

    /**
     * Missing keys give empty strings and a price of 0.0; the JSON key payId fills productId.
     */
    fun setJSONMessage(jsonObject: JSONObject?) {
        if (jsonObject == null) return

        this.name = jsonObject.optString("name", "")
        this.productId = jsonObject.optString("payId", "")
        this.consumable = jsonObject.optString("consumable", "")
        this.shopItemId = jsonObject.optString("shopItemId", "")

        this.priceUsd = jsonObject.optDouble("price", 0.0)
    }

    /**
     * Writes the same keys setJSONMessage reads, so a round trip restores every field except
     * scene.
     */
    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        val product = JSONObject()
        product.put("name", this.name)
        product.put("payId", this.productId)
        product.put("consumable", this.consumable)
        product.put("shopItemId", this.shopItemId)
        product.put("price", this.priceUsd)

        return product
    }
}
