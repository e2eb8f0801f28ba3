/*
 * Holds the shop catalog keyed by shopItemId, billing ProductDetails keyed by productId, and the
 * raw server config string. fetchServeConfig posts to the product endpoint. On success it stores
 * and persists the reply; on failure it falls back to the last saved copy and passes it, with the
 * error, to GooglePay.payListenerHolder. The catalog and details maps live only in memory and are
 * filled by callers through addShopItems and addProductDetails.
 */
package com.google.vending

import android.content.Context
import com.android.billingclient.api.ProductDetails
import com.framework.pay.GooglePay
import com.framework.pay.internal.Product
import com.calbetor.lib.base.LocalDataManger
import com.calbetor.lib.base.NetWorkHelper
import com.calbetor.lib.base.NetWorkListener
import com.calbetor.lib.base.Tools
import org.json.JSONArray
import org.json.JSONObject

class ShopConfig {
    val context: Context
    get() = GooglePay.appContext

    val shopItems = mutableMapOf<String, Product>()
    val productDetails = HashMap<String, ProductDetails>()
    var serverConfig = ""
        private set
    val shopItemList get() = shopItems.values.toList()
    var configId = "-1"
    private var requesting = false

    fun getShopItem(shopItemId: String): Product? = shopItems[shopItemId]

    fun getProductDetailsJson(): String{
        return try {
            // If serializing fails, an empty JSON array string is returned.
            JSONArray(productDetails.values.map { it.toJson() }).toString()
        }catch (e: Throwable){
            JSONArray().toString()
        }
    }

    fun addProductDetails(list: List<Any?>) {
        // Elements of other types are skipped, and when a productId repeats, the last details are
        // kept.
        list.filterIsInstance<ProductDetails>().forEach {
            productDetails[it.productId] = it
        }
    }

    fun getProductDetailsStrings(): ArrayList<String> {
         return ArrayList(productDetails.map{ it.value.toJson().toString()})
    }
    /**
     * Scans every item because the map is keyed by shopItemId, and returns the first match.
     */
    fun findShopItem(productId: String): Product? = shopItems.values.find { it.productId == productId}

    fun getProductDetails(productId: String) = productDetails[productId]

    fun addShopItems(list: List<Product>) {
        list.forEach {
            shopItems[it.shopItemId] = it
        }
    }

    fun loadServeConfig(){
        // A missing stored value becomes an empty string.
        serverConfig = LocalDataManger.getInstance().readShopServeConfig(context) ?: ""
    }

    fun fetchServeConfig() {
        // A fetch in flight blocks new ones until either callback clears the flag.
        if (requesting) return
        val serverUrl: String = when (GooglePay.isCnServer) {
            true -> {
                "url_product_debug"
            }
            else -> {
                "url_product"
            }
        }
        requesting = true
        NetWorkHelper.makeHttpPostRequest(context, NetWorkHelper.log1(Tools.getConfigUrl(context, serverUrl)), true,
            JSONObject(), object : NetWorkListener() {
                override fun onRequestSuccess(data: String) {
                    requesting = false
                    saveServeConfig(data)
                    GooglePay
                        .payListenerHolder.onSeverConfigDataSuccess(data)
                }

                override fun onRequestFailed(errorCode: Int, errorMsg: String?) {
                    requesting = false
                    // Reloads the stored copy so the failure callback reports the last saved
                    // config.
                    loadServeConfig()
                    GooglePay.payListenerHolder
                        .onSeverConfigDataFailed(serverConfig, errorMsg)
                }
            })
    }

    fun saveServeConfig(c: String) {
        serverConfig = c
        LocalDataManger.getInstance().saveShopServeConfig(context,c)
    }
}
