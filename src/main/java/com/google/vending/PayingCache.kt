/*
 * Keeps a persisted map from productId to CachedProduct that is loaded on construction, pruned of
 * stale entries and written back after each change. Every read and write locks the products map,
 * so construction, pruning, saving and lookups do not interleave.
 */
package com.google.vending

import com.framework.pay.GooglePay
import com.calbetor.lib.base.LocalDataManger
import com.framework.pay.internal.Product
import org.json.JSONArray

class PayingCache {
    val products: MutableMap<String, CachedProduct> = mutableMapOf()

    init {
        synchronized(products) {
            try {
                val list = JSONArray(LocalDataManger.getInstance().readPayingCache(GooglePay.appContext))
                products.clear()
                for (i in 0 until list.length()) {
                    // A malformed item ends loading early and skips the expiry check, keeping the
                    // items read so far.
                    PurchaseRecordJson.fromJsonObject( list.optJSONObject(i)).let { product ->
                        products[product.product.productId] = product
                    }
                }
                removeExpired()
            }catch (e: Throwable) { }
        }
    }



    fun removeExpired(){
        synchronized(products) {
            // 缓存有效期 7 天
            val validTime = System.currentTimeMillis() - 604800000L
            val newProducts = mutableMapOf<String, CachedProduct>()
            products.forEach {
                // For example, an entry stamped eight days ago is older than the cutoff and is
                // dropped, while one stamped six days ago survives.
                if (it.value.timestamp > validTime) {
                    newProducts[it.key] = it.value
                }
            }
            // Storage is rewritten only when at least one entry expired.
            if (products.size > newProducts.size) {
                products.clear()
                products.putAll(newProducts)
                save()
            }
        }
    }

    fun save(){
        synchronized(products) {
            try {
                val save = JSONArray(products.values.map { PurchaseRecordJson.toJsonObject(it) }).toString()
                LocalDataManger.getInstance().savePayingCache(GooglePay.appContext, save)
            }catch (e: Throwable) { }
        }
    }

    fun addProduct(product: Product) {
        synchronized(products) {
            // Adding an id again replaces its entry and restarts its seven-day timer.
            products[product.productId] = CachedProduct(product = product)
            save()
        }
    }
    fun getProduct(productId: String): Product? {
        synchronized(products) {
            return products[productId]?.product
        }
    }

}
