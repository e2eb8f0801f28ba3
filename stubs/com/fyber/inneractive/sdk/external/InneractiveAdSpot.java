// Stand-in for a Fyber ad spot: requestAd answers on the main looper (empty spot id: NO_FILL, else success).
package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InneractiveAdSpot {
    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot spot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode errorCode);
    }

    private InneractiveUnitController controller;
    private RequestListener requestListener;
    public String mediationName;
    public String mediationVersion;
    public String spotId;
    boolean ready;
    private boolean destroyed;
    final Handler handler = new Handler(Looper.getMainLooper());

    public void addUnitController(InneractiveUnitController unitController) {
        controller = unitController;
        unitController.setAdSpot(this);
    }

    public InneractiveUnitController getSelectedUnitController() {
        return controller;
    }

    public void setMediationName(String name) {
        mediationName = name;
    }

    public void setMediationVersion(String version) {
        mediationVersion = version;
    }

    public void setRequestListener(RequestListener listener) {
        requestListener = listener;
    }

    /**
     * No ad server is asked, unlike the real SDK: the answer depends only on whether the spot id
     * is empty.
     */
    public void requestAd(InneractiveAdRequest request) {
        spotId = request.spotId;
        ready = false;
        post(() -> {
            if (requestListener == null) {
                return;
            }
            if (TextUtils.isEmpty(spotId)) {
                requestListener.onInneractiveFailedAdRequest(this, InneractiveErrorCode.NO_FILL);
                return;
            }
            ready = true;
            requestListener.onInneractiveSuccessfulAdRequest(this);
        });
    }

    void post(Runnable r) {
        handler.post(() -> {
            if (!destroyed) {
                r.run();
            }
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }
}
