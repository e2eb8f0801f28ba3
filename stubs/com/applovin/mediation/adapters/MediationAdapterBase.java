// Stand-in for the AppLovin MAX adapter API (com.applovin.mediation.adapter*), served only as an AAR: the members the
// custom-network adapter (RaftingMediationAdapter) and the host example call. MAX itself is not here: a host creates
// the adapter, hands it these parameters and listeners, and reads the callbacks.
package com.applovin.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;

/** Base of a custom-network adapter: logging, the application context, the reward the host configured. */
public abstract class MediationAdapterBase implements MaxAdapter {
    private final AppLovinSdk sdk;
    private MaxReward reward;

    public MediationAdapterBase(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    protected void log(String message) {
        Log.d(getClass().getSimpleName(), message);
    }

    protected Context getApplicationContext() {
        return sdk.getApplicationContext();
    }

    /** The reward of the ad from the server parameters "currency" and "amount" (none: an empty label, 0). */
    protected void configureReward(MaxAdapterResponseParameters parameters) {
        Bundle server = parameters.getServerParameters();
        final String label = server.getString("currency", "");
        final int amount = server.getInt("amount", 0);
        reward = new MaxReward() {
            @Override
            public String getLabel() {
                return label;
            }

            @Override
            public int getAmount() {
                return amount;
            }

            @Override
            public String toString() {
                return amount + " " + label;
            }
        };
    }

    protected MaxReward getReward() {
        return reward;
    }

    /** A native load of the base does nothing; the adapter answers the listener itself. */
    public void loadNativeAd(MaxAdapterResponseParameters parameters, Activity activity, MaxNativeAdAdapterListener listener) {
    }
}
