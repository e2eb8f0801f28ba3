/*
 * Keeps purchase records in a map keyed by purchaseTime, saves them as a JSON array through
 * LocalDataManger and reports them to the order endpoint. On construction it loads the saved array
 * and uploads records that are confirmed but not yet uploaded, so a failed upload is retried by
 * the next instance. Purchases enter through isPurchased or addOrder and are confirmed by
 * confirmPurchase. They are flagged uploaded only after the server accepts them.
 */
package com.google.vending

import android.content.Context
import com.framework.pay.GooglePay
import com.plugin.analytics.AnalyticsControl
import com.calbetor.lib.base.LocalDataManger
import com.calbetor.lib.base.NetWorkHelper
import com.calbetor.lib.base.NetWorkListener
import com.calbetor.lib.base.Tools
import org.json.JSONArray
import org.json.JSONObject

class OrderManager {
    val context:Context
    get() = GooglePay.appContext
    val orders = mutableMapOf<String, OrderRecord>()

    /**
     * A later record with the same purchaseTime replaces an earlier one, and a parse error stops
     * loading but keeps the records read before it.
     */
    init {
        try {
            val ordersJson = JSONArray(LocalDataManger.getInstance().readOrderConfig(context))
            for (i in 0 until ordersJson.length()) {
                val orderRecord = OrderRecord(ordersJson.optJSONObject(i))
                orders[orderRecord.purchaseTime] = orderRecord
            }
        }catch (e: Throwable) { }
        uploadOrders(orders.values.filter{ it.needsUpload()})
    }

    /**
     * 批量上传订单
     */
    fun uploadOrders(
        orderList: List<OrderRecord>,
    ) {
        // When there is nothing to send, no request is made and no listener callback fires.
        if (orderList.isEmpty()) return
        val adjustAdId = LocalDataManger.getInstance().adjustAdId
        // If building the payload throws, an empty object is posted instead of skipping the
        // request.
        val param = try {
            JSONObject().apply {
                put("orders", JSONArray(orderList.map{it.toJson()}))
                put("taDistinctId", AnalyticsControl.getUserDistinctId(context))
                adjustAdId.ifPresent {
                    put("ajUserId", adjustAdId)
                }
                Tools.getUserId().ifPresent { userId ->
                    put("accountId", userId)
                }
            }
        }catch (e:Throwable){
            JSONObject()
        }
        val postUrl = when (GooglePay.isCnServer){
            true -> "url_order_debug"
            false -> "url_order"
        }
        NetWorkHelper.makeHttpPostRequest(context,
            NetWorkHelper.log1( Tools.getConfigUrl(context,postUrl)),
            false, param, object : NetWorkListener() {
                override fun onRequestSuccess(data: String) {
                    // Only a successful response flags the orders as uploaded and saves them;
                    // after a failure they stay pending for the upload at the next startup.
                    markUploaded(orderList)
                    GooglePay
                        .payListenerHolder.onOrderUploaded()
                }

                override fun onRequestFailed(errorCode: Int, errorMsg: String?) {
                    GooglePay
                        .payListenerHolder.onOrderUploadedFailed()
                }
            })
    }

    /**
     * 确认购买
     */
    fun confirmPurchase(purchaseTime: String) {
        synchronized(orders) {
            // An unknown purchaseTime is ignored, while a known one is confirmed, saved and then
            // uploaded on its own.
            orders[purchaseTime]?.let {
                it.markPurchased()
                save()
                uploadOrders(listOf(it))
            }
        }
    }

    fun acknowledge(purchaseToken: String) {
        // Matches on the purchaseToken stored in each record's JSON and updates only the first
        // match; when nothing matches, nothing happens.
        orders.values.find { it.toJson().optString("purchaseToken") == purchaseToken }?.let {
            it.json.put("acknowledged", true)
            save()
        }
    }

    fun isPurchased(purchaseData: String): Boolean {
        return try {
            // An unknown purchase is recorded through addOrder and reported as not purchased, and
            // malformed purchaseData also yields false.
            orders[JSONObject(purchaseData).optString("purchaseTime")]
                ?.let {
                    it.status == 1
                } ?: run {
                addOrder(purchaseData)
                false
            }
        }catch (e:Throwable){
            false
        }
    }

    fun markUploaded(orderList: List<OrderRecord>) {
        synchronized(orders) {
            orderList.map { it.purchaseTime }.forEach {
                orders[it]?.markUploaded()
            }
            save()
        }
    }

    /**
     * 添加新的订单，已存在则返回 null
     * */
    fun addOrder(purchaseData: String): OrderRecord? {
        synchronized(orders) {
           return try {
                // The new record is kept only in memory here and reaches storage on the next save
                // call.
                OrderRecord(JSONObject(purchaseData)).takeIf {
                    orders.contains(it.purchaseTime).not()
                }?.let {
                    orders[it.purchaseTime] = it
                    it
                }
            }catch (e:Throwable){
               null
            }
        }
    }

    fun getOrder(transactionId: Long): OrderRecord? {
       // The id's decimal string is used directly as the map key.
       return orders[transactionId.toString()]
    }

    fun save() {
        synchronized(orders) {
            try{
                // Writes every record, with toJson first refreshing its status and uploaded
                // fields; storage errors are swallowed.
                val ordersJson = JSONArray(orders.values.map { it.toJson() })
                LocalDataManger.getInstance().saveOrderConfig(context,ordersJson.toString())
            }catch (e: Throwable){}
        }
    }

    fun hasOrder(purchaseTime: String) = orders.contains(purchaseTime)
}
