package com.google.vending

import com.framework.pay.internal.Product
import org.json.JSONObject

/**
 * Writes and reads one paying-cache entry: the product (Product's own JSON keys) and the time it was cached.
 */
object PurchaseRecordJson {
    fun toJsonObject(cached: CachedProduct): JSONObject =
        JSONObject().put("product", cached.product.toJson()).put("timestamp", cached.timestamp)

    fun fromJsonObject(json: JSONObject): CachedProduct =
        CachedProduct(Product(json.getJSONObject("product")), json.getLong("timestamp"))
}
