/*
 * Wraps the Facebook SDK's app-event logging and deferred app-link lookup behind static calls.
 * initialize starts the SDK and activates app events, and initLogger creates the one shared
 * logger. The log methods forward to that logger only while it exists, so events sent before
 * initLogger or after release are dropped silently.
 */
package com.google.analytics;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.calbetor.lib.base.OnCallBackListener;
import com.calbetor.lib.base.Tools;

import java.math.BigDecimal;
import java.util.Currency;

public abstract class FacebookHelper {

    /**
     * Shared logger. It is null until initLogger runs and null again after release, and every log
     * method checks it before use.
     */
    public static AppEventsLogger logger;

    public static void initialize(Application application){
        FacebookSdk.sdkInitialize(application);
        AppEventsLogger.activateApp(application);
    }

    public static boolean isAvailable() {
        return Tools.canGetClass("com.facebook.FacebookSdk");
    }

    public static void initLogger(Context context) {
        // The logger is created only once, so later calls keep the logger built from the first
        // context.
        if (logger == null) {
            logger = AppEventsLogger.newLogger(context);
        }
    }

    public static void setUserId(String userId){
        AppEventsLogger.setUserID(userId);
    }

    public static void fetchDeferredLink(Context context,OnCallBackListener callback){
        AppLinkData.fetchDeferredAppLinkData(context, new AppLinkData.CompletionHandler() {
            @Override
            public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                // The callback fires only when deferred link data is found; when no link exists,
                // the caller is never called back.
                if (appLinkData!=null){
                    String url = appLinkData.getTargetUri().toString();
                    if (callback!=null){
                        callback.onCallBack(url);
                    }
                }

            }
        });
    }

    public static void logEvent(String eventName,Bundle bundle){
        if (logger!=null){
            logger.logEvent(eventName,bundle);
        }
    }

    public static void logValueEvent(String eventName,double valueFoSum,Bundle bundle){
        if (logger!=null){
            logger.logEvent(eventName,valueFoSum,bundle);
        }
    }

    public static void logPurchase(BigDecimal purchaseAmount, Currency currency,Bundle parameters){
        if (logger!=null){
            logger.logPurchase(purchaseAmount, currency,parameters);
        }
    }


    public static void release() {
        // After this, logEvent, logValueEvent and logPurchase do nothing until initLogger runs
        // again.
        logger = null;
    }


}
