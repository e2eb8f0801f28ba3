// Stand-in for the AppLovin MAX adapter API (com.applovin.mediation.adapter*), served only as an AAR: the members the
// custom-network adapter (RaftingMediationAdapter) and the host example call. MAX itself is not here: a host creates
// the adapter, hands it these parameters and listeners, and reads the callbacks.
package com.applovin.mediation.adapter.parameters;

import android.os.Bundle;

/** What the host hands the adapter for one ad: the network placement id, a bid response, server parameters. */
public class MaxAdapterResponseParameters {
    private final String thirdPartyAdPlacementId;
    private final String bidResponse;
    private final Bundle serverParameters;

    public MaxAdapterResponseParameters(String thirdPartyAdPlacementId, String bidResponse, Bundle serverParameters) {
        this.thirdPartyAdPlacementId = thirdPartyAdPlacementId;
        this.bidResponse = bidResponse;
        this.serverParameters = serverParameters != null ? serverParameters : new Bundle();
    }

    public String getThirdPartyAdPlacementId() {
        return thirdPartyAdPlacementId;
    }

    public String getBidResponse() {
        return bidResponse;
    }

    public Bundle getServerParameters() {
        return serverParameters;
    }
}
