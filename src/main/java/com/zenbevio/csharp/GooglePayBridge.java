/*
 * Connects a Unity game to a payment library through static methods. Unity calls these methods to
 * set up the library, fetch server config and product prices, buy products and consume purchases.
 * Library callbacks registered by setPayLisenter are passed back to Unity as UnitySendMessage
 * calls on the "SDKMessenger" object. initPaySdk must run first, because InitPay and
 * purchaseProductWithIndentifier pass the Activity it stores. The product list, group index, retry
 * counters and timers are shared between the request methods and the callbacks, so a retry can
 * resend the last request.
 */
package com.zenbevio.csharp;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.framework.pay.GooglePay;
import com.framework.pay.OnPayListener;
import com.framework.pay.internal.Product;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class GooglePayBridge {

    /**
     * Set by initPaySdk; until then InitPay and purchases hand the library a null Activity.
     */
    static Activity mContext;
    /**
     * Retry budgets: each request method resets its counter to 1, so an empty reply gets at most
     * one resend 3 seconds later until the next explicit request.
     */
    public static int repeatRequestServerDataCount = 1;
    public static int repeatRequestProductsCount = 1;
    /**
     * Kept from the last requestGoogleProducts call so the timer retry in onRequestProducts can
     * resend the same list with the same groupIndex.
     */
    private static ArrayList productsList;
    private static String groupIndex = "";

    public static void initPaySdk(Activity context) {
        mContext = context;
    }

    public static void purchaseProductWithIndentifier(String productsIndetifier, String GroupIndex) {
        GooglePay.payForProductWithId(mContext, productsIndetifier, GroupIndex);
    }

    public static void destroy() {

    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public static void replenishOrderLogic() {
        // Runs the owned-products query on a new background thread so the caller is not blocked;
        // onQueryOwnedProducts receives the results.
        new Thread(
                new Runnable() {
                    public void run() {
                        GooglePay.queryOwnedProducts();
                    }
                }
        ).start();
    }

    public static int payListenerFuncId = -1;
    public static String resultData = "";
    /**
     * Holds the toString of the last non-empty product list, which getMoneyLocalData returns.
     */
    public static String localMoneyStr = "";
    public static void setPayLisenter() {
        GooglePay.setPayListener(new OnPayListener() {
            @Override
            public void onPaySuccess(int resultCode, String result) {
                Log.i("lxz--java--", "onPaySuccess: 1:" + result);
                UnityPlayer.UnitySendMessage("SDKMessenger", "OnPurchaseComplete", result);
            }

            @Override
            public void onPayFailed(int resultCode, String result) {
                Log.i("lxz--java--", "onPayFailed: " + result);
                UnityPlayer.UnitySendMessage("SDKMessenger", "OnPurchaseFail", result);
            }

            @Override
            public void onPayCancel() {
                Log.i("lxz--java--", "onPayCancel: 3");
                // Cancel carries no result, so the method name itself is sent as the message
                // argument.
                UnityPlayer.UnitySendMessage("SDKMessenger", "OnPurchaseCancel", "OnPurchaseCancel");
            }

            @Override
            public void onRequestProducts(ArrayList produices) {
                Log.i("lxz--java--dd", "onRequestProducts1:" + produices.size());
                // Example: requestGoogleProducts sets the count to 1; a first empty reply drops it
                // to 0 and schedules one resend after 3000 ms; a second empty reply schedules
                // nothing.
                if (produices.size() <= 0) {
                    if (repeatRequestProductsCount > 0) {
                        repeatRequestProductsCount--;
                        if (productTimer != null) {
                            productTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    GooglePay.requestGoogleProducts(productsList, groupIndex);
                                }
                            }, 3 * 1000);
                        }
                    }
                } else {
                    Log.i("lxz--java--", "onRequestProducts10:");
                    // Once prices arrive, the timer field is null, so later empty replies schedule
                    // no further retry.
                    productTimer = null;
                    localMoneyStr = produices.toString();
                    UnityPlayer.UnitySendMessage("SDKMessenger", "OnRequestProductsComplete", localMoneyStr);
                }
            }

            @Override
            public void onSeverConfigDataFailed(String result, String code) {
                try {
                    // An empty result is treated as a failure worth retrying; a non-empty result
                    // is a final failure and goes to Unity.
                    if (TextUtils.isEmpty(result)) {
                        if (repeatRequestServerDataCount > 0) {
                            repeatRequestServerDataCount--;
                            if (serverDataTimer != null) {
                                serverDataTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        GooglePay.requestServerData();
                                    }
                                }, 3 * 1000);
                            }
                        }
                    } else {
                        // As with productTimer, a final answer stops further server-data retries
                        // from being scheduled.
                        serverDataTimer = null;
                        UnityPlayer.UnitySendMessage("SDKMessenger", "OnPurchaseConfigDataFailed", result);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onSeverConfigDataSuccess(String result) {
                try {
                    Log.i("lxz--java--dd", "onSeverConfigDataSuccess:" + result);
                    // Success also nulls the timer, so no pending-failure path can schedule a
                    // retry afterwards.
                    serverDataTimer = null;
                    UnityPlayer.UnitySendMessage("SDKMessenger", "OnPurchaseConfigDataSucess", result);
                } catch (Exception e) {
                }
            }

            @Override
            public void onOrderUploaded() {
                Log.i("lxz--java--dd", "onOrderUploaded: 上传成功");
            }

            @Override
            public void onOrderUploadedFailed() {
                Log.i("lxz--java--dd", "onOrderUploaded: 上传失败");
            }

            @Override
            public void onQueryOwnedProducts(ArrayList<String> skuDetails) {
            }
        });
    }

    //向服务器请求数据
    private static Timer serverDataTimer = new Timer();
    public static void requestServerData() {
        // Gives each explicit request a fresh single retry.
        repeatRequestServerDataCount = 1;
        GooglePay.requestServerData();
    }

    private static Timer productTimer = new Timer();
    public static void requestGoogleProducts(String productArray, String groupIndex) {
        ArrayList<Product> products = new ArrayList<Product>();
        try {
            // Each element needs string fields name, shopItemId, payId and consumable and a
            // numeric price. The first bad element ends the loop silently and keeps the products
            // parsed before it; for example, three items with the second lacking price leaves one
            // product.
            JSONArray array = new JSONArray(productArray);
            for (int i = 0; i < array.length(); i++) {
                JSONObject content = array.getJSONObject(i);
                Product product = new Product(
                        content.getString("name"),
                        content.getString("shopItemId"),
                        content.getString("payId"),
                        content.getString("consumable"),
                        content.getDouble("price"));
                products.add(product);
            }
        } catch (Exception e) {
        }
        // Stored before the request so an empty reply can be retried with exactly this list and
        // group.
        productsList = products;
        GooglePayBridge.groupIndex = groupIndex;
        repeatRequestProductsCount = 1;
        try {
            Log.i("lxz--java--", "requestGoogleProducts: 1:");
            GooglePay.requestGoogleProducts(productsList, GooglePayBridge.groupIndex);
            Log.i("lxz--java--", "requestGoogleProducts: 2:");
        } catch (Exception e) {
            Log.i("lxz--java--", "requestGoogleProducts: 3:" + e.toString());
        }
    }


    public static void getShopMoneyLocal(String localData) {
        // Splits on "&" into a name part and an optional price part, each split on ";"; for
        // example "a;b&1;2" gives names [a, b] and prices [1, 2], and input without "&" gives
        // names only.
        String[] arr = localData.split("&");

        ArrayList nameList;
        if(arr.length >= 2){

            String[] nameArr = arr[0].split(";");
            nameList = new ArrayList(Arrays.asList(nameArr));

            String[] priceArr = arr[1].split(";");
            ArrayList priceList = new ArrayList(Arrays.asList(priceArr));

        } else if(arr.length >= 1){

            String[] nameArr = arr[0].split(";");
            nameList = new ArrayList(Arrays.asList(nameArr));

            ArrayList priceList = new ArrayList();
        }
    }

    //返回apk存储的本地物品价格
    public static String getMoneyLocalData() {
        return localMoneyStr;
    }

    public static void setPayProcessComplete(String result) {
        String purchaseToken = "";
        String purchaseTime = "";

        try {
            // If JSON parsing fails the exception is swallowed and the raw string is still passed
            // on below.
            JSONObject content = new JSONObject(result);
            purchaseToken = content.getString("purchaseToken");
            purchaseTime = content.getString("purchaseTime");
        } catch (Exception e) {
        }
        // The library receives the whole result string, not the extracted fields.
        GooglePay.consumePurchase(result);
    }

    public static boolean supportSubs() {
        return GooglePay.supportSubs();
    }

    public static String getSeverShopConfig() {
        return GooglePay.getServerData();
    }

    public static void useCnServer() {
        GooglePay.useCnServer();
    }

    public static void InitPay(String regions) {
        // Only the exact, case-sensitive string "true" selects the CN server, and a null regions
        // throws; the server choice is made before initPaySDK runs.
        if (regions.equals("true")) {
            GooglePayBridge.useCnServer();
        }
        GooglePay.initPaySDK(mContext);
    }
}
