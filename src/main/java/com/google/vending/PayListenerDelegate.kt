/*
 * Forwards every OnPayListener callback unchanged to whichever listener is currently assigned, so
 * that listener can be replaced or removed at any time without changing the delegate. Arguments
 * pass through exactly as given, including the list and the nullable message parameters.
 */
package com.google.vending

import com.framework.pay.OnPayListener
import com.framework.pay.internal.Product

class PayListenerDelegate: OnPayListener() {
    /**
     * While this is null, each callback is dropped without effect.
     */
    var listener: OnPayListener? = null

    override fun onPayFailed(errorCode: Int, error: String) {
        listener?.onPayFailed(errorCode, error)
    }

    override fun onPaySuccess(errorCode: Int, purchaseData: String) {
       listener?.onPaySuccess(errorCode, purchaseData)
    }

    override fun onPayCancel() {
        listener?.onPayCancel()
    }

    override fun onQueryOwnedProducts(list: ArrayList<String>) {
       listener?.onQueryOwnedProducts(list)
    }

    override fun onRequestProducts(list: ArrayList<String>) {
        listener?.onRequestProducts(list)
    }

    override fun onSeverConfigDataSuccess(data: String) {
        listener?.onSeverConfigDataSuccess(data)
    }

    override fun onSeverConfigDataFailed(data: String, msg: String?) {
        listener?.onSeverConfigDataFailed(data,msg)
    }

    override fun onRequestOwnProductsFailed(errorCode: Int, msg: String?) {
        listener?.onRequestOwnProductsFailed(errorCode, msg)
    }

    override fun onRequestOwnProducts(data: String) {
        listener?.onRequestOwnProducts(data)
    }

    override fun onOrderUploaded() {
        listener?.onOrderUploaded()
    }

    override fun onOrderUploadedFailed() {
        listener?.onOrderUploadedFailed()
    }
}
