/*
 * Wraps the Play Billing client for a payment framework: it loads product details, launches
 * purchase flows, takes purchase updates, finishes purchases by acknowledging or consuming them,
 * and restores owned purchases. Results reach the app through GooglePay.payListenerHolder, mostly
 * via notifyPayResult. productStore keeps the shop items and fetched details, purchaseRecords
 * keeps orders and whether each was confirmed, and productLookup remembers products whose flow was
 * launched. A timer calls onCallBack to give up on slow product requests and to retry a lost
 * connection. Pending flags drop a repeat call while the same request is still running.
 */
package com.google.vending

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.framework.pay.GooglePay
import com.framework.pay.internal.Product
import com.google.vending.PurchaseTracker.runOnMainSafely
import com.google.vending.PurchaseTracker.trackPurchaseActive
import com.google.vending.PurchaseTracker.trackPurchaseSubmit
import com.google.vending.PurchaseTracker.trackPurchaseSuccess
import com.plugin.analytics.AnalyticsControl
import com.calbetor.lib.base.NetWorkHelper
import com.calbetor.lib.base.NetWorkListener
import com.calbetor.lib.base.OnCallBackListener
import com.calbetor.lib.base.TimerTools
import com.calbetor.lib.base.Tools
import org.json.JSONArray
import org.json.JSONObject

/**
 * Registered as the billing client's purchase listener and as the timer's callback, so the library
 * and TimerTools both call back into this object.
 */
internal class BillingManager : PurchasesUpdatedListener, OnCallBackListener {
    private val billingClient: BillingClient
    var productStore = ShopConfig()
        private set
    var purchaseRecords = OrderManager()
        private set
    /**
     * Filled when a billing flow launches, so findProductForPurchase can map a returned product id
     * back to the shop item that was bought.
     */
    private val productLookup = PayingCache()
    private var subscriptionsSupported = false
    private var extraFeatureSupported = false
    private var reconnectAttempts = 0
    /**
     * True from loadProducts until details arrive or the timer gives up; while true, further
     * loadProducts calls are dropped.
     */
    private var productRequestPending = false
    private var restorePending = false
    /**
     * Counts timer ticks while a product request is pending. refreshProducts resets it when
     * details arrive, and onCallBack resets it on timeout.
     */
    private var pollCount = 0
    /**
     * Set when products are requested before the client is ready, so setup completion runs
     * refreshProducts.
     */
    private var connectPending = false
    private var ownProductsPending = false
    private val pollLimit = 35

    val context: Context get() = GooglePay.appContext

    val subscriptionsUrl = "https://play.google.com/store/account/subscriptions"

    init {
        // The listener must be set here because launchBillingFlow results only come back through
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(context)
            .setListener(this)
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder()
                    .enableOneTimeProducts()
                    .build()
            )
            .build()
        // The timer starts before the first connect, so a failed first connection is retried by
        // onCallBack.
        TimerTools.startTimer(this)
        connectBilling()
    }

    val isExtraFeatureSupported: Boolean
        get() = extraFeatureSupported

    val isSubscriptionsSupported: Boolean
        get() = subscriptionsSupported

    /**
     * Reports the purchase JSON strings, not the Purchase objects, of every PURCHASED subscription
     * and in-app item.
     */
    fun queryActivePurchases() {
        queryPurchases { _, purchaseDataList ->
            GooglePay.payListenerHolder.onQueryOwnedProducts(purchaseDataList)
        }
    }

    /**
     * For each owned purchase, builds its JSON from the stored order when one matches
     * purchaseTime, or else from the purchase itself. Purchases not yet marked purchased in the
     * records are reported with successRetry so the app can deliver them. Recorded purchases that
     * are still unacknowledged go through handlePurchaseJson again.
     */
    fun restorePurchases() {
        if (restorePending) return
        restorePending = true
        queryPurchases { list, _ ->
            for (purchase in list) {
                val order = purchaseRecords.getOrder(purchase.purchaseTime)
                val s: String = if (order != null) {
                    order.toJson().toString()
                } else {
                    val product = findProductForPurchase(purchase)
                    purchase.toJson(product, productStore)
                }
                if (!purchaseRecords.isPurchased(s)) {
                    notifyPayResult(ResponseCode.successRetry, s)
                } else {
                    if (!purchase.isAcknowledged) {
                        handlePurchaseJson(s)
                    }
                }
            }
            // Cleared only inside the callback, so a second restore is ignored until the first
            // query has returned.
            restorePending = false
        }
    }

    fun connectBilling() {
        // Of the library's four connection states only DISCONNECTED gets past this check, so
        // repeat calls while connecting or connected do nothing.
        if (billingClient.connectionState in listOf(
                BillingClient.ConnectionState.CONNECTING,
                BillingClient.ConnectionState.CONNECTED,
                BillingClient.ConnectionState.CLOSED
            )
        ) return
        // Both flags are cleared before reconnecting and set again only if setup succeeds, so they
        // never describe a dropped connection.
        subscriptionsSupported = false
        extraFeatureSupported = false
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    subscriptionsSupported = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
                        .responseCode == BillingClient.BillingResponseCode.OK
                    extraFeatureSupported = billingClient.isFeatureSupported("fff")
                        .responseCode == BillingClient.BillingResponseCode.OK
                }
                // Runs whether or not setup returned OK. A failed setup still refreshes products,
                // and its queries then report their own errors.
                if (connectPending) {
                    connectPending = false
                    refreshProducts()
                }
            }

            override fun onBillingServiceDisconnected() {}
        })
    }

    // Timer tick: times out a pending product request and retries a lost billing connection.
    override fun onCallBack(s: String?) {
        // With pollLimit 35, a request still pending on the 36th tick is ended and reported with
        // whatever details productStore already holds.
        if (productRequestPending) {
            pollCount++
            if (pollCount > pollLimit) {
                productRequestPending = false
                pollCount = 0
                GooglePay.payListenerHolder.onRequestProducts(productStore.getProductDetailsStrings())
            }
        }
        // reconnectAttempts counts ticks spent disconnected, so connectBilling is retried on the
        // 11th such tick and the count starts again.
        if (billingClient.connectionState == BillingClient.ConnectionState.DISCONNECTED) {
            reconnectAttempts++
            if (reconnectAttempts > 10) {
                reconnectAttempts = 0
                connectBilling()
            }
        }
    }

    /**
     * Receives the result of every billing flow. Cancel and error codes are reported once for the
     * whole update, while a successful update reports each purchase by its state.
     */
    override fun onPurchasesUpdated(result: BillingResult, list: List<Purchase>?) {
        if (result.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            notifyPayResult(ResponseCode.paymentCancelled)
        } else if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            notifyPayResult(result.errorInfo())
        } else {
            if (list == null) {
                notifyPayResult(ResponseCode.purchaseListNull)
            } else {
                for (purchase in list) {
                    when (purchase.purchaseState) {
                        Purchase.PurchaseState.PURCHASED -> {
                            val product = findProductForPurchase(purchase)
                            val json = purchase.toJson(product, productStore)
                            // Success is reported and tracked only when addOrder returns non-null
                            // for this purchase JSON.
                            if (purchaseRecords.addOrder(json) != null) {
                                notifyPayResult(ResponseCode.success, json)
                                trackPurchaseSuccess(product, productStore, purchase)
                            }
                        }

                        Purchase.PurchaseState.PENDING -> notifyPayResult(ResponseCode.purchasePending)
                        else -> notifyPayResult(ResponseCode.purchaseUnspecified)
                    }
                }
            }
        }
    }

    /**
     * An empty or null list is answered at once with an empty result, before the pending check, so
     * it is answered even while another request is running.
     */
    fun loadProducts(list: List<Product>?, groupIndex: String) {
        if (list.isNullOrEmpty()) {
            GooglePay.payListenerHolder.onRequestProducts(ArrayList())
            return
        }
        if (productRequestPending) return
        productRequestPending = true
        // Items and group id are stored before the connection check, so refreshProducts can read
        // shopItemList after a later setup.
        productStore.addShopItems(list)
        productStore.configId = groupIndex
        if (billingClient.isReady) {
            refreshProducts()
        } else {
            connectPending = true
            connectBilling()
        }
        trackPurchaseActive(groupIndex)
    }

    /**
     * Also starts a restore, so owned purchases are rechecked whenever product details are
     * refreshed.
     */
    fun refreshProducts() {
        restorePurchases()
        fetchProductsByType(productStore.shopItemList) { list, _, _ ->
            pollCount = 0
            productStore.addProductDetails(list)
            GooglePay.payListenerHolder.onRequestProducts(productStore.getProductDetailsStrings())
            productRequestPending = false
        }
    }

    // Queries subscription details first, then in-app details, and reports both together.
    private fun fetchProductsByType(
        list: List<Product>,
        function: (List<Any?>, Int, String) -> Unit
    ) {
        // Each query's results are added to one list, so the callback gets subscription details
        // followed by in-app details.
        val all = ArrayList<Any?>()
        // Products whose type is neither SUBS nor INAPP fall into neither list and are never
        // queried.
        val subProducts = list.filter { it.productType() == BillingClient.ProductType.SUBS }
        val inAppProducts = list.filter { it.productType() == BillingClient.ProductType.INAPP }
        // If there are no subscription products, queryProductDetails calls back at once with an
        // empty list, and the chain moves straight on to in-app items.
        queryProductDetails(subProducts, BillingClient.ProductType.SUBS) { subDetails, _, _ ->
            all.addAll(subDetails)
            queryProductDetails(inAppProducts, BillingClient.ProductType.INAPP) { inAppDetails, responseCode, debugMessage ->
                all.addAll(inAppDetails)
                // Only the in-app query's code and message are passed on. For example, two
                // subscriptions and no in-app items give ERROR with "productList.isEmpty" even
                // when the subscription details were found.
                function(all, responseCode, debugMessage)
            }
        }
    }

    fun queryProductDetails(
        list: List<Product>,
        s: String,
        function: (List<Any?>, Int, String) -> Unit
    ) {
        // Answers synchronously with ERROR and an empty list rather than sending an empty query to
        // the library.
        if (list.isEmpty()) {
            function(emptyList<Product>(), BillingClient.BillingResponseCode.ERROR, "productList.isEmpty")
            return
        }
        // All products in one call get the same type s, so callers must split the list by type
        // first, as fetchProductsByType does.
        val productList = list.map { p ->
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(p.productId)
                .setProductType(s)
                .build()
        }
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()
        billingClient.queryProductDetailsAsync(params) { result, detailList ->
            function(detailList, result.responseCode, result.debugMessage)
        }
    }

    // Collects purchased subscriptions, then purchased in-app items, with their purchase JSON.
    fun queryPurchases(function: (List<Purchase>, ArrayList<String>) -> Unit) {
        // Shared by both nested callbacks. The in-app query starts only after the subscription
        // query returns, so subscriptions come first.
        val all = ArrayList<Purchase>()
        val subsParams = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
            .build()
        billingClient.queryPurchasesAsync(subsParams) { _, subsPurchases ->
            val subValid = subsPurchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            all.addAll(subValid)
            val inAppParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
            billingClient.queryPurchasesAsync(inAppParams) { _, inAppPurchases ->
                val inAppValid = inAppPurchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                all.addAll(inAppValid)
                // jsonList is built in the same order as all, so index i of both lists describes
                // the same purchase.
                val jsonList = all.map { purchase ->
                    purchase.toJson(findProductForPurchase(purchase), productStore)
                }
                function(all, ArrayList(jsonList))
            }
        }
    }

    /**
     * Parses a stored purchase JSON, finds its shop item, and finishes it. Any parse failure, such
     * as a missing purchaseState or productId, is absorbed by runCatching, and then nothing is
     * confirmed.
     */
    fun handlePurchaseJson(purchaseData: String) {
        runCatching {
            val obj = JSONObject(purchaseData)
            val purchaseToken = obj.optString("purchaseToken")
            val purchaseTime = obj.optString("purchaseTime")
            // A stored value of 4 maps to PENDING, and any other value maps to PURCHASED.
            val purchaseState = if (obj.getInt("purchaseState") == 4) Purchase.PurchaseState.PENDING else Purchase.PurchaseState.PURCHASED
            val product: Product? = when {
                // When a developerPayload is present, it is read as JSON and its shopItemId picks
                // the item. Otherwise the item is found by productId.
                obj.has("developerPayload") -> {
                    val itemId = JSONObject(obj.getString("developerPayload")).getString("shopItemId")
                    productStore.getShopItem(itemId)
                }
                else -> productStore.findShopItem(obj.getString("productId"))
            }
            // An item that cannot be found counts as not needing hold, so its purchase is
            // consumed.
            val needHold = product?.isNeedHold ?: false
            handlePurchaseState(purchaseToken, purchaseState, needHold)
            // This runs right after the acknowledge or consume request is sent, not after it
            // succeeds.
            purchaseRecords.confirmPurchase(purchaseTime)
        }
    }

    /**
     * Only PURCHASED does anything; PENDING is ignored. Held products are acknowledged and stay
     * owned, while others are consumed so they can be bought again. In both cases purchaseRecords
     * is updated only on an OK response.
     */
    fun handlePurchaseState(
        purchaseToken: String,
        purchaseState: Int,
        needHold: Boolean
    ) {
        when (purchaseState) {
            Purchase.PurchaseState.PURCHASED -> {
                if (needHold) {
                    val params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build()
                    billingClient.acknowledgePurchase(params) { res ->
                        if (res.responseCode == BillingClient.BillingResponseCode.OK) {
                            purchaseRecords.acknowledge(purchaseToken)
                        }
                    }
                } else {
                    val params = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build()
                    billingClient.consumeAsync(params) { res, token ->
                        if (res.responseCode == BillingClient.BillingResponseCode.OK) {
                            purchaseRecords.acknowledge(token)
                        }
                    }
                }
            }
        }
    }

    /**
     * Validates the item and the client state, reporting each failure through notifyPayResult,
     * then launches the flow on the main thread.
     */
    fun purchase(activity: Activity, shopItemId: String?, scene: String?) {
        if (shopItemId.isNullOrEmpty()) {
            notifyPayResult(ResponseCode.shopItemIdError)
            return
        }
        val product = productStore.getShopItem(shopItemId)
        if (product == null) {
            notifyPayResult(ResponseCode.noProduct)
            return
        }
        product.scene = scene ?: "unknown"
        trackPurchaseSubmit(shopItemId, product, productStore)
        // The connection is only started here and notConnected is reported at once, so the caller
        // has to retry the purchase.
        if (!billingClient.isReady) {
            connectBilling()
            notifyPayResult(ResponseCode.notConnected)
        } else if (product.isSubProduct && !subscriptionsSupported) {
            notifyPayResult(ResponseCode.subNotSupported)
        } else {
            runOnMainSafely {
                // Uses cached details when they exist. Otherwise it fetches details for this one
                // product and caches them before launching.
                val details = productStore.getProductDetails(product.productId)
                if (details != null) {
                    launchBillingFlow2(activity, product, details)
                } else {
                    fetchProductsByType(listOf(product)) { sl, _, _ ->
                        if (sl.isNotEmpty()) {
                            productStore.addProductDetails(sl)
                            launchBillingFlow2(activity, product, sl.first() as ProductDetails)
                        } else {
                            notifyPayResult(ResponseCode.noSkuDetails)
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the flow from a single product. Subscriptions use the offer token of their first
     * offer, and in-app items have none.
     */
    private fun launchBillingFlow2(
        activity: Activity,
        product: Product,
        details: ProductDetails
    ) {
        val detailsParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
        if (details.productType == BillingClient.ProductType.SUBS) {
            val offerToken = details.subscriptionOfferDetails?.firstOrNull()?.offerToken
            if (!offerToken.isNullOrEmpty()) {
                detailsParamsBuilder.setOfferToken(offerToken)
            }
        }
        detailsParamsBuilder.setProductDetails(details)
        val flowParams = detailsParamsBuilder.build()
        val billingFlowBuilder = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(flowParams))
        // The shop item id, after stripHyphensTo32, travels with the purchase as its account
        // identifier, and findProductForPurchase reads it back to match the purchase.
        billingFlowBuilder.setObfuscatedAccountId(product.shopItemId.stripHyphensTo32())
        val billingFlowParams = billingFlowBuilder.build()
        val result = billingClient.launchBillingFlow(activity, billingFlowParams)
        when (result.responseCode) {
            // OK only means the flow was shown. The product is remembered here, and the outcome
            // arrives later in onPurchasesUpdated.
            BillingClient.BillingResponseCode.OK -> productLookup.addProduct(product)
            BillingClient.BillingResponseCode.USER_CANCELED -> notifyPayResult(ResponseCode.paymentCancelled)
            else -> notifyPayResult(result.errorInfo())
        }
    }

    /**
     * Sends each code to the listener by its range. Only success codes pass the string s on;
     * pending codes call onPayCancel, and all other codes report failure with the code's message.
     */
    fun notifyPayResult(responseCode: ResponseCode, s: String = "") {
        when {
            ResponseCode.successRange.contains(responseCode.code) -> GooglePay.payListenerHolder.onPaySuccess(responseCode.code, s)
            ResponseCode.pendingRange.contains(responseCode.code) -> GooglePay.payListenerHolder.onPayCancel()
            ResponseCode.errorRange.contains(responseCode.code) -> GooglePay.payListenerHolder.onPayFailed(responseCode.code, responseCode.message)
            else -> GooglePay.payListenerHolder.onPayFailed(responseCode.code, responseCode.message)
        }
    }

    /**
     * Tries three lookups in order: a shop item whose stripped id matches the purchase's account
     * identifier, then productLookup by the first product id, then productStore by that id. It
     * returns null if all three fail.
     */
    fun findProductForPurchase(purchase: Purchase): Product? {
        val customId = purchase.accountIdentifiers?.obfuscatedAccountId?.let { it.stripHyphensTo32() }
        if (!customId.isNullOrEmpty()) {
            productStore.shopItemList.firstOrNull { it.shopItemId.stripHyphensTo32() == customId }?.let { return it }
        }
        val productId = purchase.products.firstOrNull()
        if (!productId.isNullOrEmpty()) {
            return productLookup.getProduct(productId) ?: productStore.findShopItem(productId)
        }
        return null
    }

    /**
     * Does nothing for an unknown shopItemId. Otherwise it opens the subscriptions page with the
     * product id and this app's package as query parameters.
     */
    fun openSubscriptionManagement(activity: Activity, shopItemId: String) {
        val product = productStore.getShopItem(shopItemId)
        if (product != null) {
            val uri = (subscriptionsUrl +
                    "?sku=" + product.productId +
                    "&package=" + context.packageName)
            activity.startActivity(Intent("android.intent.action.VIEW", Uri.parse(uri)))
        }
    }

    /**
     * Merges the caller's ids with the order ids of currently owned purchases, then removes blanks
     * and duplicates. For example, ["A", ""] plus owned ["A", "B"] gives ["A", "B"].
     */
    fun reportOrderIds(orderIds: List<String>) {
        if (ownProductsPending) return
        ownProductsPending = true
        val allOrderIds = ArrayList<String>()
        allOrderIds.addAll(orderIds)
        queryPurchases { list, _ ->
            val list2 = list.mapNotNull { it.orderId }
            allOrderIds.addAll(list2)
            val filtered = allOrderIds.filter { it.isNotEmpty() }.distinct()
            // If building the payload throws, an empty JSON object is sent instead.
            val payload = runCatching {
                val json = JSONObject()
                json.put("taDistinctId", AnalyticsControl.getUserDistinctId(context))
                json.put("accountId", Tools.getUserId())
                json.put("orderIds", JSONArray(filtered))
                json
            }.getOrDefault(JSONObject())
            // The server config key depends on isCnServer.
            val urlKey = if (GooglePay.isCnServer) "url_own_debug" else "url_own"
            val url = Tools.getConfigUrl(context, urlKey)
            NetWorkHelper.makeHttpPostRequest(
                context, NetWorkHelper.log1(url), false, payload,
                object : NetWorkListener() {
                    override fun onRequestFailed(code: Int, message: String?) {
                        // The pending flag is cleared in both outcomes, so the next report can
                        // start whether or not this one failed.
                        ownProductsPending = false
                        GooglePay.payListenerHolder.onRequestOwnProductsFailed(code, message)
                    }

                    override fun onRequestSuccess(data: String) {
                        ownProductsPending = false
                        GooglePay.payListenerHolder.onRequestOwnProducts(data)
                    }
                })
        }
    }

}
