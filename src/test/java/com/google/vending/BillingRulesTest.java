/*
 * Checks three rules that the purchase flow depends on, each read back through a fresh instance
 * built after state was written. OrderManager rejects a second order with the same purchaseTime,
 * keeps a confirmed order across a restart, and uploads it again until the backend accepts it.
 * PayingCache drops entries older than seven days when it loads. BillingManager and
 * GooglePayBridge turn answer codes into the Unity callbacks OnPurchaseComplete and
 * OnPurchaseFail. BackendRule serves and records the backend, startPay runs before each test, and
 * the BillingClient paid flag is cleared after each test so an owned item does not carry over.
 */
package com.google.vending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.calbetor.lib.base.LocalDataManger;
import com.framework.pay.internal.Product;
import com.zenbevio.backend.Backend;
import com.zenbevio.backend.BackendRule;
import com.zenbevio.csharp.GooglePayBridge;
import com.zenbevio.csharp.GooglePayBridgeTest;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the purchase jobs rest on: the order store, the 7-day paying cache, the answer codes. */
@RunWith(RobolectricTestRunner.class)
public class BillingRulesTest {
    @Rule
    public final BackendRule backend = new BackendRule();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        GooglePayBridgeTest.startPay();
    }

    @After
    public void tearDown() {
        BillingClient.setPaidForTest(false);
    }

    @Test
    public void confirmedOrderSurvivesRestartAndIsUploadedOnce() {
        // The order upload answers 500, so the first post is recorded but the order stays marked
        // as needing upload.
        Backend.refuse("url_order", 500);
        OrderManager orders = new OrderManager();
        assertNotNull(orders.addOrder("{\"purchaseTime\":\"111\",\"purchaseToken\":\"t1\"}"));
        // The same purchaseTime a second time returns null, so duplicates are not stored.
        assertNull(orders.addOrder("{\"purchaseTime\":\"111\",\"purchaseToken\":\"t1\"}"));
        assertFalse(orders.isPurchased("{\"purchaseTime\":\"222\"}"));
        // confirmPurchase takes the purchaseTime string as the key and starts the upload that the
        // backend refuses.
        orders.confirmPurchase("111");
        BackendRule.idleUntil(() -> Backend.posted("url_order").size() == 1);

        // reset clears both the refusal and the recorded posts, so the post the restarted manager
        // makes is counted alone and is accepted.
        Backend.reset();
        OrderManager restarted = new OrderManager();
        assertTrue(restarted.isPurchased("{\"purchaseTime\":\"111\"}"));
        assertFalse(restarted.isPurchased("{\"purchaseTime\":\"222\"}"));
        BackendRule.idleUntil(() -> LocalDataManger.getInstance().readOrderConfig(app).contains("\"uploaded\":true"));
        // Exactly one post after the restart, and the order is then marked uploaded, so a later
        // OrderManager reports needsUpload as false.
        assertEquals(1, Backend.posted("url_order").size());
        assertFalse(new OrderManager().getOrders().get("111").needsUpload());
    }

    @Test
    public void payingCacheDropsEntriesOlderThanSevenDays() throws Exception {
        // One day in milliseconds is 86,400,000, so the 8-day entry is past the seven-day limit
        // and the 6-day entry is within it.
        long day = 24 * 3600 * 1000L;
        JSONArray cache = new JSONArray()
                .put(PurchaseRecordJson.INSTANCE.toJsonObject(new CachedProduct(product("gp.old"), System.currentTimeMillis() - 8 * day)))
                .put(PurchaseRecordJson.INSTANCE.toJsonObject(new CachedProduct(product("gp.new"), System.currentTimeMillis() - 6 * day)));
        LocalDataManger.getInstance().savePayingCache(app, cache.toString());

        // A new PayingCache reads the saved JSON; the old entry is gone both from lookups and from
        // the store it saves back.
        PayingCache restarted = new PayingCache();
        assertNull(restarted.getProduct("gp.old"));
        assertEquals("gp.new", restarted.getProduct("gp.new").getProductId());
        assertFalse(LocalDataManger.getInstance().readPayingCache(app).contains("gp.old"));
    }

    @Test
    public void answerCodesReachUnityAsTheyMap() {
        BillingManager billing = new BillingManager();
        // getSuccessRetry reaches OnPurchaseComplete with the data passed through unchanged, while
        // getPurchasePending reaches OnPurchaseFail with a fixed message.
        billing.notifyPayResult(ResponseCode.Companion.getSuccessRetry(), "{}");
        assertEquals("{}", GooglePayBridgeTest.await("OnPurchaseComplete"));
        billing.notifyPayResult(ResponseCode.Companion.getPurchasePending(), "");
        assertEquals("PurchaseState is PENDING", GooglePayBridgeTest.await("OnPurchaseFail"));

        // A billing error keeps its code and gets its message: buying an owned non-consumable again.
        GooglePayBridgeTest.requestProducts();
        // With the paid flag set, the first purchase of noads-1 completes; the second purchase of
        // that item then fails with the already-owned billing message.
        BillingClient.setPaidForTest(true);
        GooglePayBridge.purchaseProductWithIndentifier("noads-1", "shop");
        GooglePayBridgeTest.await("OnPurchaseComplete");
        GooglePayBridge.purchaseProductWithIndentifier("noads-1", "shop");
        assertEquals("Failure to purchase since item is already owned", GooglePayBridgeTest.await("OnPurchaseFail"));
    }

    /**
     * Only the id matters to the cache test; the item name is the id with "-item" added.
     */
    private static Product product(String id) {
        return new Product("n", id + "-item", id, "0", 1.0);
    }
}
