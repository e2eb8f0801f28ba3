/*
 * Defines result codes with messages, grouped by inclusive ranges: 200–209 for success, 210 for
 * pending and 220–299 for errors.
 */
package com.google.vending

import android.util.Range

class ResponseCode (val code: Int, val message: String){
    companion object{
        val successRange = Range(200,209)
        /**
         * Only paymentCancelled falls in this range; purchasePending, code 226, is classed by the
         * ranges as an error.
         */
        val pendingRange = Range(210,210)
        val errorRange = Range(220,299)
        val success = ResponseCode(200, "success")
        val successRetry = ResponseCode(201, "success re")
        val paymentCancelled = ResponseCode(210, "payment cancelled")
        val shopItemIdError = ResponseCode(220, "ShopItemId is error")
        /**
         * Codes 211–219 and any code outside 200–299 belong to no range.
         */
        val notConnected = ResponseCode(221, "not connect pay")
        val noProduct = ResponseCode(222, "no get product")
        val subNotSupported = ResponseCode(223, "not support Sub")
        val noSkuDetails = ResponseCode(224, "no get googleSkuDetails")
        val purchaseListNull = ResponseCode(225, "PurchaseList is null")
        val purchasePending = ResponseCode(226, "PurchaseState is PENDING")
        val purchaseUnspecified = ResponseCode(227, "PurchaseState is UNSPECIFIED_STATE")
    }
}
