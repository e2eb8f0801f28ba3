// Stand-in for the Play Install Referrer client (com.android.installreferrer.api.InstallReferrerClient). The
// store's referrer for this install is storeReferrer (the one an organic install gets, unless a test sets
// another); a connection answers OK on the main looper.
package com.android.installreferrer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InstallReferrerClient {
    public static String storeReferrer = "utm_source=google-play&utm_medium=organic";

    public static final class InstallReferrerResponse {
        public static final int OK = 0;
    }

    public static final class Builder {
        Builder(Context context) {
        }

        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    public boolean connected;

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(InstallReferrerStateListener listener) {
        connected = true;
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onInstallReferrerSetupFinished(InstallReferrerResponse.OK));
    }

    public ReferrerDetails getInstallReferrer() throws android.os.RemoteException {
        if (!connected) {
            throw new android.os.RemoteException("not connected");
        }
        return new ReferrerDetails(storeReferrer);
    }

    public void endConnection() {
        connected = false;
    }
}
