// Stand-in for the Facebook SDK's app events (com.facebook.appevents.AppEventsLogger): keeps every logged event
// (name, value to sum, parameters), purchase, the user id and the app activation; sends nothing anywhere.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
    /** One logged event: name, value to sum (null if none) and parameters. */
    public static class Event {
        public final String name;
        public final Double valueToSum;
        public final Bundle parameters;

        Event(String name, Double valueToSum, Bundle parameters) {
            this.name = name;
            this.valueToSum = valueToSum;
            this.parameters = parameters;
        }
    }

    public static final List<Event> events = new ArrayList<>();
    public static String userId;
    public static Application activatedApp;

    public static void activateApp(Application application) {
        activatedApp = application;
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void setUserID(String id) {
        userId = id;
    }

    public void logEvent(String eventName, Bundle parameters) {
        events.add(new Event(eventName, null, parameters));
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        events.add(new Event(eventName, valueToSum, parameters));
    }

    public void logPurchase(BigDecimal amount, Currency currency, Bundle parameters) {
        Bundle p = parameters == null ? new Bundle() : new Bundle(parameters);
        p.putString("fb_currency", currency.getCurrencyCode());
        events.add(new Event("fb_mobile_purchase", amount.doubleValue(), p));
    }
}
