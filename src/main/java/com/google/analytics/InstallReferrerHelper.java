/*
 * Reads the Play install referrer once, stores it, and spreads its contents across analytics.
 * fetchInstallReferrer returns early when a referrer is already saved. Otherwise it connects to
 * the referrer service and, on an OK response, saves the string and passes it through
 * handleReferrer to processReferrer. processReferrer records each key=value pair and the full
 * string as user properties, signals InstallLink, then replays the string to
 * CampaignTrackingReceiver as a built INSTALL_REFERRER intent.
 */
package com.google.analytics;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.plugin.analytics.AnalyticsControl;
import com.plugin.analytics.InstallLink;
import com.calbetor.lib.base.LocalDataManger;
import com.calbetor.lib.base.Tools;

public abstract class InstallReferrerHelper {

    public static void handleReferrer(Context context,String referrer){
         processReferrer(context,referrer);
    }


   public static void processReferrer(Context context,String referrer){
        if (context == null) {
            return;
        }

        final String testContent = referrer;
        // The split is on "&" and then "=". For example, "utm_source=x&utm_medium=y" gives the
        // properties utm_source=x and utm_medium=y. A piece without "=" yields one element and is
        // skipped, and "a=b=c" stores only a=b.
        String[] splits = testContent.split("&");
        try {
            for (int index = 0; index < splits.length; index++) {
                String[] temp = splits[index].split("=");
                if (temp.length >= 2) {
                    AnalyticsControl.setUserProperty(context, temp[0], temp[1]);
                }
            }

            // The whole raw string is also stored under "utm". If any property call throws, this
            // step and the remaining pairs are skipped, but the steps below still run.
            AnalyticsControl.setUserProperty(context, "utm", testContent);
        } catch (Exception e) {
        }

        InstallLink.dispatchReferrer();
        try {
            // The intent carries the action and the "referrer" extra that the receiver reads, and
            // onReceive is called directly instead of through a broadcast. Any failure here is
            // swallowed.
            CampaignTrackingReceiver receiver = new CampaignTrackingReceiver();
            Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
            intent.putExtra("referrer", referrer);
            receiver.onReceive(context, intent);
        } catch (Exception ex) {
        }
    }

    public static boolean isAvailable() {
        return Tools.canGetClass("com.android.installreferrer.api.InstallReferrerClient");
    }

    public static void fetchInstallReferrer(Context context){
        // A saved, non-empty referrer means the fetch already succeeded once, so the service is
        // not contacted again.
        if (!TextUtils.isEmpty(LocalDataManger.getInstance().getInstallReference())) {
            return;
        }

        final InstallReferrerClient referrerClient;
        referrerClient = InstallReferrerClient.newBuilder(context).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    // Only OK is handled. Any other response code saves nothing and leaves the
                    // connection open, so a later call will try again.
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        try {
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            String referrerUrl = response.getInstallReferrer();
                            // The referrer is persisted before processing, and endConnection is
                            // reached only if getInstallReferrer does not throw.
                            LocalDataManger.getInstance().setInstallReference(referrerUrl);
                            handleReferrer(context, referrerUrl);
                            referrerClient.endConnection();
                        }catch (RemoteException remoteException){
                            remoteException.printStackTrace();
                        }

                        break;
                }
            }
            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }
}
