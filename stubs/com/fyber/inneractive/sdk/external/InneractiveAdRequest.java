// Stand-in for a Fyber ad request (the spot id).
package com.fyber.inneractive.sdk.external;

public class InneractiveAdRequest {
    public final String spotId;

    public InneractiveAdRequest(String spotId) {
        this.spotId = spotId;
    }
}
