// Stand-in for a Fyber unit controller (what a spot shows the ad with) and its display error.
package com.fyber.inneractive.sdk.external;

public interface InneractiveUnitController {
    void setAdSpot(InneractiveAdSpot spot);

    class AdDisplayError extends Exception {
        public AdDisplayError(String message) {
            super(message);
        }
    }
}
