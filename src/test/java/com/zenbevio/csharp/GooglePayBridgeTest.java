/*
 * Drives the purchase flow through GooglePayBridge's static methods as Unity does, with
 * BillingClient and the backend replaced by test doubles. Before each test, startPay clears
 * GooglePay's static client and context and starts billing again. await then takes Unity messages
 * out one at a time, so a test reads answers in the order it expects them. BillingClient's paid
 * flag decides whether a purchase completes or is cancelled, and it is reset after each test
 * because it is static.
 */
package com.zenbevio.csharp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.calbetor.lib.base.LocalDataManger;
import com.framework.pay.GooglePay;
import com.framework.pay.OnPayListener;
import com.unity3d.player.UnityPlayer;
import com.zenbevio.backend.Backend;
import com.zenbevio.backend.BackendRule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The purchase jobs, played as Unity plays them: the static methods of GooglePayBridge. */
@RunWith(RobolectricTestRunner.class)
public class GooglePayBridgeTest {
    /**
     * Written in the lenient JSON that org.json accepts, with unquoted keys and single quotes. In
     * the paid test, gems-1 (consumable '0') ends up consumed while noads-1 (consumable '1') stays
     * owned.
     */
    static final String PRODUCTS = "[{name:'Gems',shopItemId:'gems-1',payId:'gp.gems',consumable:'0',price:0.99},"
            + "{name:'NoAds',shopItemId:'noads-1',payId:'gp.noads',consumable:'1',price:2.99},"
            + "{name:'Vip',shopItemId:'vip-1',payId:'gp.vip',consumable:'2',price:4.99}]";

    @Rule
    public final BackendRule backend = new BackendRule();

    @Before
    public void setUp() throws Exception {
        startPay();
    }

    @After
    public void tearDown() {
        BillingClient.setPaidForTest(false);
    }

    /**
     * A fresh start of the billing module (GooglePay keeps its client for the process): the game's activity is
     * created (its onCreate hands itself to initPaySdk), then Unity's init calls.
     */
    public static void startPay() throws Exception {
        // Both fields are nulled so that the next activity start hands itself to initPaySdk and
        // billing is set up again, rather than reusing the client kept from an earlier test.
        for (String field : new String[] {"payClient", "appContextRef"}) {
            java.lang.reflect.Field f = GooglePay.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        }
        UnityHost.launch(null);
        GooglePayBridge.InitPay("false");
        GooglePayBridge.setPayLisenter();
    }

    /** Waits for the next message Unity gets under method, takes it from the list and returns its payload. */
    public static String await(String method) {
        // A one-element array, because the lambda cannot assign a local variable.
        String[] found = new String[1];
        BackendRule.idleUntil(() -> {
            // Locks the list so the scan does not run while another thread adds a message.
            // Removing inside the for-each works only because the lambda returns right after.
            synchronized (UnityPlayer.messages) {
                for (UnityPlayer.Message m : UnityPlayer.messages) {
                    if (m.method.equals(method)) {
                        // Taking the message out lets a second await for the same method find the
                        // next one, not this one again.
                        UnityPlayer.messages.remove(m);
                        found[0] = m.message;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    public static void requestProducts() {
        GooglePayBridge.requestGoogleProducts(PRODUCTS, "1");
        await("OnRequestProductsComplete");
    }

    @Test
    public void initConnectsAndSupportsSubs() {
        BackendRule.idleUntil(GooglePayBridge::supportSubs);
    }

    @Test
    public void shopConfigFromBackendElseSavedCopy() throws Exception {
        GooglePayBridge.requestServerData();
        String config = await("OnPurchaseConfigDataSucess");
        // The config is passed as the assertion message so a failure shows what arrived.
        assertTrue(config, new JSONObject(config).getJSONObject("data").has("products"));
        assertEquals(config, GooglePayBridge.getSeverShopConfig());

        startPay();
        // With the product URL answering 503, the failure message still carries the copy saved
        // from the first, successful answer.
        Backend.refuse("url_product", 503);
        GooglePayBridge.requestServerData();
        assertEquals(config, await("OnPurchaseConfigDataFailed"));
    }

    @Test
    public void productsAnswerOneDetailEach() {
        GooglePayBridge.requestGoogleProducts(PRODUCTS, "1");
        String list = await("OnRequestProductsComplete");
        // The answer is also kept locally, and getMoneyLocalData returns the same text.
        assertEquals(list, GooglePayBridge.getMoneyLocalData());
        for (String id : new String[] {"gp.gems", "gp.noads", "gp.vip"}) {
            assertTrue(list, list.contains("\"productId\":\"" + id + "\""));
        }
    }

    /** An empty answer is not sent to Unity: it spends the one retry, which asks again 3 s later. */
    @Test
    public void emptyProductAnswerIsRetriedNotSent() throws InterruptedException {
        GooglePayBridge.requestGoogleProducts("[]", "1");
        // The counter reaches 0 once the single retry is spent. The 3.3 s sleep outlasts the
        // retry's 3 s delay, and the always-true idle then gives the posted retry a chance to run
        // before the check.
        BackendRule.idleUntil(() -> GooglePayBridge.repeatRequestProductsCount == 0);
        Thread.sleep(3300);
        BackendRule.idleUntil(() -> true);
        assertNull(UnityHost.lastMessage("OnRequestProductsComplete"));
    }

    @Test
    public void unpaidPurchaseIsCancelled() {
        requestProducts();
        // Billing is not marked paid here, so the flow ends in OnPurchaseCancel.
        GooglePayBridge.purchaseProductWithIndentifier("gems-1", "shop");
        await("OnPurchaseCancel");
        assertTrue(UnityPlayer.messages.toString(), UnityPlayer.messages.stream().noneMatch(m -> m.method.equals("OnPurchaseComplete")));
    }

    @Test
    public void paidPurchaseCompletesIsConsumedOrAcknowledgedAndUploaded() throws Exception {
        requestProducts();
        BillingClient.setPaidForTest(true);
        for (String item : new String[] {"gems-1", "noads-1"}) {
            GooglePayBridge.purchaseProductWithIndentifier(item, "shop");
            String purchase = await("OnPurchaseComplete");
            // developerPayload is itself a JSON string inside the purchase JSON, and it names the
            // shop item that was bought.
            JSONObject payload = new JSONObject(new JSONObject(purchase).getString("developerPayload"));
            assertEquals(item, payload.getString("shopItemId"));
            // Hands the purchase back as Unity does after granting the item, which leads to the
            // consume or acknowledge step and the upload checked below.
            GooglePayBridge.setPayProcessComplete(purchase);
        }
        // Both orders stored as acknowledged (or consumed) and uploaded to the backend.
        BackendRule.idleUntil(() -> {
            String orders = LocalDataManger.getInstance().readOrderConfig(RuntimeEnvironment.getApplication());
            // Two matches split the text into three parts, so each check requires exactly two
            // orders carrying that flag.
            return orders.split("\"acknowledged\":true").length == 3 && orders.split("\"uploaded\":true").length == 3;
        });
        assertTrue(Backend.posted("url_order").toString().contains("noads-1"));

        // The consumable is consumed, the other acknowledged and still owned.
        List<String> owned = ownedAfterReplenish();
        // Only the non-consumable stays owned; the consumed gems are gone.
        assertEquals(owned.toString(), 1, owned.size());
        assertTrue(owned.get(0), owned.get(0).contains("\"productId\":\"gp.noads\""));
    }

    /** replenishOrderLogic's answer: the bridge leaves onQueryOwnedProducts empty, so it is read at GooglePay. */
    static List<String> ownedAfterReplenish() {
        List<String> owned = new ArrayList<>();
        boolean[] done = new boolean[1];
        // A temporary listener that only records the owned list and flags completion; every other
        // callback does nothing.
        GooglePay.setPayListener(new OnPayListener() {
            @Override public void onSeverConfigDataSuccess(String data) {}
            @Override public void onSeverConfigDataFailed(String data, String error) {}
            @Override public void onRequestProducts(ArrayList<String> list) {}
            @Override public void onPayCancel() {}
            @Override public void onPayFailed(int code, String error) {}
            @Override public void onPaySuccess(int code, String purchaseData) {}
            @Override public void onQueryOwnedProducts(ArrayList<String> list) {
                owned.addAll(list);
                done[0] = true;
            }
        });
        GooglePayBridge.replenishOrderLogic();
        BackendRule.idleUntil(() -> done[0]);
        // Registers the bridge's listener again so later calls report to Unity once more.
        GooglePayBridge.setPayLisenter();
        return owned;
    }
}
