// Stand-in for the Play Billing Library (com.android.billingclient.api, 7.x API), which is served only as an AAR.
// Called members only. It answers unpaid: it connects, builds product details for the ids asked, ends every
// purchase flow as not paid (USER_CANCELED) and owns nothing. Only test code may switch it to paid
// (setPaidForTest), then a purchase flow ends PURCHASED and the purchase is owned until consumed.
// Every answer comes asynchronously on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import org.json.JSONObject;

public class BillingClient {
    private static boolean paid;
    private static long lastPurchaseTime;

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Owned purchases live only in this client object and are lost with it, while the library
     * reads them from Google Play.
     */
    private final List<Purchase> owned = new ArrayList<>();
    private int connectionState = ConnectionState.DISCONNECTED;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** For tests only: true makes every later purchase flow end as paid. */
    public static void setPaidForTest(boolean paid) {
        BillingClient.paid = paid;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public int getConnectionState() {
        return connectionState;
    }

    public boolean isReady() {
        return connectionState == ConnectionState.CONNECTED;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        connectionState = ConnectionState.CONNECTING;
        main.post(() -> {
            connectionState = ConnectionState.CONNECTED;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
        });
    }

    /**
     * Once connected, this stub reports every feature as supported, whereas the library answers
     * per feature and device.
     */
    public BillingResult isFeatureSupported(String feature) {
        return result(isReady() ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.productList) {
            list.add(new ProductDetails(p.productId, p.productType));
        }
        main.post(() -> l.onProductDetailsResponse(result(BillingResponseCode.OK), list));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        main.post(() -> {
            List<Purchase> list = new ArrayList<>();
            for (Purchase p : owned) {
                if (params.productType.equals(p.json.optString("productType"))) list.add(p);
            }
            l.onQueryPurchasesResponse(result(BillingResponseCode.OK), list);
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        main.post(() -> {
            Purchase p = ownedByToken(params.purchaseToken);
            if (p != null) {
                try {
                    p.json.put("acknowledged", true);
                } catch (Exception ignored) {
                }
            }
            l.onAcknowledgePurchaseResponse(result(p != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED));
        });
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        main.post(() -> {
            Purchase p = ownedByToken(params.purchaseToken);
            owned.remove(p);
            l.onConsumeResponse(result(p != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED),
                    params.purchaseToken);
        });
    }

    /**
     * The activity is ignored and no purchase screen is shown here, whereas the library opens its
     * purchase UI over that activity.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isReady()) return result(BillingResponseCode.SERVICE_DISCONNECTED);
        ProductDetails details = params.productDetailsParamsList.get(0).productDetails;
        main.post(() -> {
            if (!paid) {
                listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
                return;
            }
            for (Purchase p : owned) {
                if (details.getProductId().equals(p.getProducts().get(0))) {
                    listener.onPurchasesUpdated(result(BillingResponseCode.ITEM_ALREADY_OWNED), null);
                    return;
                }
            }
            try {
                lastPurchaseTime = Math.max(System.currentTimeMillis(), lastPurchaseTime + 1);
                JSONObject json = new JSONObject()
                        .put("orderId", "GPA." + UUID.randomUUID())
                        .put("packageName", context.getPackageName())
                        .put("productId", details.getProductId())
                        .put("productType", details.getProductType())
                        .put("purchaseTime", lastPurchaseTime)
                        .put("purchaseState", 0)
                        .put("purchaseToken", UUID.randomUUID().toString())
                        .put("quantity", 1)
                        .put("acknowledged", false);
                if (params.obfuscatedAccountId != null) json.put("obfuscatedAccountId", params.obfuscatedAccountId);
                // The signature is empty here, unlike library purchases, which come signed by
                // Google Play.
                Purchase purchase = new Purchase(json.toString(), "");
                owned.add(purchase);
                List<Purchase> list = new ArrayList<>();
                list.add(purchase);
                listener.onPurchasesUpdated(result(BillingResponseCode.OK), list);
            } catch (Exception e) {
                listener.onPurchasesUpdated(result(BillingResponseCode.ERROR), null);
            }
        });
        return result(BillingResponseCode.OK);
    }

    private Purchase ownedByToken(String token) {
        for (Purchase p : owned) {
            if (p.json.optString("purchaseToken").equals(token)) return p;
        }
        return null;
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, "");
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        /**
         * This stub checks nothing, whereas the library's build() throws IllegalArgumentException
         * when no listener is set or pending purchases were not enabled.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ConnectionState {
        int DISCONNECTED = 0;
        int CONNECTING = 1;
        int CONNECTED = 2;
        int CLOSED = 3;
    }

    public interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }
}
