/*
 * Wraps one order's JSON: status and uploaded are read from it once, changed only through the mark
 * methods, and written back into the same object by toJson.
 */
package com.google.vending

import org.json.JSONObject

class OrderRecord(val json: JSONObject) {
    // 订单状态，1 表示已确认购买
    var status= json.optInt("status", 0 )
        private set
    var uploaded = json.optBoolean("uploaded",false)
        private set
    val purchaseTime: String = json.optString("purchaseTime")

    fun needsUpload() = status == 1 && !uploaded

    fun markPurchased(){
        status = 1
    }
    fun markUploaded(){
        uploaded = true
    }
    fun toJson():JSONObject{
            json.put("status", status)
            json.put("uploaded", uploaded)
        return json
    }
}
