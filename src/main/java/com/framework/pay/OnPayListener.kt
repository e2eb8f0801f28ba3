/*
 * Callback contract for a payment flow. Subclasses must handle server config results, product
 * requests, and the cancel, failure and success of a purchase. Owned-product queries and
 * order-upload results have empty default bodies, so overriding them is optional.
 */
package com.framework.pay

import java.util.ArrayList

abstract class OnPayListener {

    /**
     * 服务器配置信息获取成功
     *
     * @param data 服务器配置数据
     */
    abstract fun onSeverConfigDataSuccess(data: String)

    /**
     * 服务器配置信息获取失败
     *
     * @param error 错误信息
     */
    abstract fun onSeverConfigDataFailed(data: String, error: String?)

    /**
     * 请求谷歌商品回调
     *
     * @param list 商品请求结果
     */
    abstract fun onRequestProducts(list: ArrayList<String>)


    /**
     * 谷歌支付异常取消支付
     */
    abstract fun onPayCancel()

    /**
     * 支付为商品失败
     */
    abstract fun onPayFailed(code: Int, error: String)

    /**
     * 支付为商品成功
     */
    abstract fun onPaySuccess(code: Int, purchaseData: String)

    /**
     * Default does nothing, so owned-product data is dropped unless a subclass overrides this.
     */
    open fun onRequestOwnProducts(data: String) {
        //已有商品列表
    }

    open fun onRequestOwnProductsFailed(code: Int, errorMsg: String?) {}

    open fun onQueryOwnedProducts(list: ArrayList<String>) {
    }

    //订单上传成功
    open fun onOrderUploaded() {}
    //订单上传失败
    open fun onOrderUploadedFailed() {}
}
