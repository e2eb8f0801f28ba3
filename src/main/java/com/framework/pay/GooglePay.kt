/*
 * Gives static entry points for in-app billing, forwarding each call to one shared BillingManager.
 * initPaySDK must run first: it stores the application context and creates the client. Every call
 * that goes through payClientNonNull or appContext throws until then. One PayListenerDelegate
 * lives for the whole process, and setPayListener only swaps its target listener.
 */
package com.framework.pay

import android.app.Activity
import android.content.Context
import com.framework.pay.internal.Product
import com.google.vending.BillingManager
import com.google.vending.PayListenerDelegate
import kotlin.jvm.JvmStatic

object GooglePay {
    private var appContextRef: Context? = null

    val appContext: Context
        get() = appContextRef ?: throw Exception("Call initPaySDK before use")

    private var payClient: BillingManager? = null

    internal val payClientNonNull: BillingManager
        get() = payClient ?: throw Exception("Call initPaySDK before use")

    /**
     * Set only by useCnServer, never reset, and read through isCnServer.
     */
    private var cnServer: Boolean = false

    val isCnServer: Boolean get() = cnServer

    private val payListener = PayListenerDelegate()

    val payListenerHolder: PayListenerDelegate
        get() = payListener

    @JvmStatic
    fun consumePurchase(purchaseJson: String?) {
        // Null or empty JSON returns before touching the client, so this doesn't throw even before
        // initPaySDK.
        if (purchaseJson.isNullOrEmpty()) return
        payClientNonNull.handlePurchaseJson(purchaseJson)
    }

    @JvmStatic
    fun getGoogleLocalData(): String = payClientNonNull.productStore.getProductDetailsJson()

    @JvmStatic
    fun getServerData(): String = payClientNonNull.productStore.serverConfig

    /**
     * 接入SDK最开始调用
     * 比如在Application中调用
     */
    @JvmStatic
    fun initPaySDK(context: Context) {
        // Later calls are ignored, keeping the first context and client.
        if (payClient != null) return
        appContextRef = context.applicationContext
        payClient = BillingManager()
    }

    @JvmStatic
    fun inspect(purchaseTime: String?): Boolean {
        // Empty input returns false without consulting the client, even before init.
        if (purchaseTime.isNullOrEmpty()) return false

        return payClientNonNull.purchaseRecords.hasOrder(purchaseTime)
    }

    @JvmStatic
    fun payForProductWithId(
        activity: Activity,
        shopItemId: String?,
        scene: String?,
    ) {
        payClientNonNull.purchase(activity, shopItemId, scene)
    }

    /**
     * 查询补单
     */
    @JvmStatic
    fun queryOwnedProducts() {
        payClientNonNull.queryActivePurchases()
    }

    @JvmStatic
    fun requestGoogleProducts(
        list: List<Product>,
        groupIndex: String,
    ) {
        payClientNonNull.loadProducts(list, groupIndex)
    }

    @JvmStatic
    fun requestOwnOrder(orderIds: List<String>) {
        payClientNonNull.reportOrderIds(orderIds)
    }

    // 获取后台数据
    @JvmStatic
    fun requestServerData() {
        payClientNonNull.productStore.fetchServeConfig()
    }

    @JvmStatic
    fun setPayListener(listener: OnPayListener) {
        payListener.listener = listener
    }

    /**
     * 跳转到谷歌商品详情页
     */
    @JvmStatic
    fun skipGooglePlayDetail(
        activity: Activity,
        shopItemId: String?,
    ) {
        // An empty id returns quietly instead of opening the page.
        if (shopItemId.isNullOrEmpty()) return

        payClientNonNull.openSubscriptionManagement(activity, shopItemId)
    }

    @JvmStatic
    fun supportPurchase(): Boolean = payClientNonNull.isExtraFeatureSupported

    /**
     * GooglePlay是否支持订阅
     */
    @JvmStatic
    fun supportSubs(): Boolean = payClientNonNull.isSubscriptionsSupported

    @JvmStatic
    fun useCnServer() {
        cnServer = true
    }
}
