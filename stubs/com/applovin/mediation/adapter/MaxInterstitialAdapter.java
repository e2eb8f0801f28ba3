// Stand-in for the AppLovin MAX adapter API (com.applovin.mediation.adapter*), served only as an AAR: the members the
// custom-network adapter (RaftingMediationAdapter) and the host example call. MAX itself is not here: a host creates
// the adapter, hands it these parameters and listeners, and reads the callbacks.
package com.applovin.mediation.adapter;

import android.app.Activity;

import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;

public interface MaxInterstitialAdapter extends MaxAdapter {
    void loadInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity, MaxInterstitialAdapterListener listener);

    void showInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity, MaxInterstitialAdapterListener listener);
}
