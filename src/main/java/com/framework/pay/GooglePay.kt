package com.framework.pay

import android.app.Activity
import android.content.Context
import com.framework.pay.internal.Product
import com.google.vending.b
import com.google.vending.e
import kotlin.jvm.JvmStatic

/**
 * Every call that goes through payClientNonNull throws until initPaySDK has run.
 */
object GooglePay {
    private var appContext: Context? = null

    val appContextNonNull: Context
        get() = appContext ?: throw Exception("Call initPaySDK before use")

    private var payClient: b? = null

    val payClientNonNull: b
        get() = payClient ?: throw Exception("Call initPaySDK before use")

    private var cnServer: Boolean = false

    val isCnServer: Boolean get() = cnServer

    /**
     * Created eagerly, so setPayListener works even before initPaySDK.
     */
    private val payListener = e()

    val payListenerHolder: e
        get() = payListener

    @JvmStatic
    fun consumePurchase(purchaseJson: String?) {
        if (purchaseJson.isNullOrEmpty()) return
        payClientNonNull.a(purchaseJson)
    }

    @JvmStatic
    fun getGoogleLocalData(): String = payClientNonNull.d().c()

    @JvmStatic
    fun getServerData(): String = payClientNonNull.d().d()

    /**
     * 接入SDK最开始调用
     * 比如在Application中调用
     */
    @JvmStatic
    fun initPaySDK(context: Context) {
        // Repeat calls are ignored, so the first context given is the one kept.
        if (payClient != null) return
        appContext = context.applicationContext
        payClient = b()
    }

    @JvmStatic
    fun inspect(purchaseTime: String?): Boolean {
        // Returns false for null or empty input without touching the client, so it doesn't throw
        // before initPaySDK.
        if (purchaseTime.isNullOrEmpty()) return false

        return payClientNonNull.c().b(purchaseTime)
    }

    @JvmStatic
    fun payForProductWithId(
        activity: Activity,
        shopItemId: String?,
        scene: String?,
    ) {
        payClientNonNull.a(activity, shopItemId, scene)
    }

    /**
     * 查询补单
     */
    @JvmStatic
    fun queryOwnedProducts() {
        payClientNonNull.g()
    }

    @JvmStatic
    fun requestGoogleProducts(
        list: List<Product>,
        groupIndex: String,
    ) {
        payClientNonNull.a(list, groupIndex)
    }

    @JvmStatic
    fun requestOwnOrder(orderIds: List<String>) {
        payClientNonNull.a(orderIds)
    }

    // 获取后台数据
    @JvmStatic
    fun requestServerData() {
        payClientNonNull.d().h()
    }

    @JvmStatic
    fun setPayListener(listener: OnPayListener) {
        payListener.a(listener)
    }

    /**
     * 跳转到谷歌商品详情页
     */
    @JvmStatic
    fun skipGooglePlayDetail(
        activity: Activity,
        shopItemId: String?,
    ) {
        // Null or empty id returns before the client is read.
        if (shopItemId.isNullOrEmpty()) return

        payClientNonNull.a(activity, shopItemId)
    }

    @JvmStatic
    fun supportPurchase(): Boolean = payClientNonNull.e()

    /**
     * GooglePlay是否支持订阅
     */
    @JvmStatic
    fun supportSubs(): Boolean = payClientNonNull.f()

    @JvmStatic
    fun useCnServer() {
        // Only ever sets the flag; nothing here clears it again.
        cnServer = true
    }
}
