/*
 * Drives the Google User Messaging Platform consent flow and, after each consent step, forwards
 * Google DMA consent signals to Adjust. UpdateInfo requests a consent update and shows the form
 * automatically if one is required. initAndLoadForm turns that automatic path off, stores a
 * listener, and only loads the form, reporting success or failure through that listener; showForm
 * later opens the privacy options form. Both request methods store the ConsentInformation in a
 * shared static field that getFormStatus, isShowForm and resetForm read, so those return defaults
 * until one of the two has run. Every completion path, success or error, ends in sendAdjustDMA,
 * which reads the IAB TCF values the consent SDK keeps in default shared preferences.
 */
package com.custom.policy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.adListener.OnCMPListener;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustThirdPartySharing;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.calbetor.lib.base.Tools;

public class GoogleCMP {

    /**
     * Null until UpdateInfo or initAndLoadForm runs; every reader below checks for null first.
     */
    private static ConsentInformation consentInformation;
    /**
     * Cleared by initAndLoadForm, after which UpdateInfo returns at once, so the automatic flow
     * and the listener flow do not both present the form.
     */
    private static boolean autoShowPop = true;
    private static OnCMPListener mListener;
    
    /**
     * Holds the last TC string read in sendAdjustDMA; it stays empty until that callback first
     * runs.
     */
    public static String purposeConsents = "";

    public static void UpdateInfo(final Activity mActivity) {
        if (!autoShowPop) return;
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(mActivity);
        // On success the form is loaded and shown only if the consent SDK decides it is needed,
        // and the DMA signals are sent once it closes or fails; a failed update sends them
        // straight away.
        consentInformation.requestConsentInfoUpdate(mActivity, params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(mActivity, formError -> sendAdjustDMA(mActivity)),
                formError -> sendAdjustDMA(mActivity));
    }

    public static int getFormStatus() {
        // Returns 0 before any consent request has created consentInformation.
        if (consentInformation == null) return 0;
        return consentInformation.getConsentStatus();
    }

    public static void initAndLoadForm(Activity mActivity, OnCMPListener listener) {
        autoShowPop = false;
        mListener = listener;
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(mActivity);
        consentInformation.requestConsentInfoUpdate(mActivity, params,
                () -> loadForm(mActivity),
                formError -> {
                    sendAdjustDMA(mActivity);
                    if (mListener != null) {
                        mListener.onLoadFailed(1, formError.getMessage());
                    }
                });
    }

    public static boolean isShowForm() {
        if (consentInformation != null) {
            // True only for consent status codes 2 and 3; false for any other code and before any
            // request.
            return consentInformation.getConsentStatus() == 2
                    || consentInformation.getConsentStatus() == 3;
        }
        return false;
    }

    private static void loadForm(Activity mActivity) {
        UserMessagingPlatform.loadConsentForm(
                mActivity,
                consentForm -> {
                    sendAdjustDMA(mActivity);
                    if (mListener != null) {
                        mListener.onLoadSuccess();
                    }
                },
                formError -> {
                    sendAdjustDMA(mActivity);
                    if (mListener != null) {
                        mListener.onLoadFailed(2, formError.getMessage());
                    }
                });
    }

    public static void resetForm() {
        if (consentInformation != null) {
            consentInformation.reset();
        }
    }
    
    /**
     * Waits for the advertising ID, then builds one Adjust third-party sharing record under
     * google_dma from the stored TCF values and sends it. A missing gdprApplies gives "0".
     * ad_personalization and npa share one value: 1 unless IABTCF_SpecialFeaturesOptIns is exactly
     * "0", so a missing, empty or "01" string still gives 1.
     */
    private static void sendAdjustDMA(Context mActivity) {
        Tools.requestAdvertisingId(mActivity, advertisingId -> {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mActivity);
            purposeConsents = sp.getString("IABTCF_TCString", "");
            AdjustThirdPartySharing adjustThirdPartySharing = new AdjustThirdPartySharing(null);
            adjustThirdPartySharing.addGranularOption("google_dma", "eea", String.valueOf(sp.getInt("IABTCF_gdprApplies", 0)) );
            
            String npaTrue = "1";
            String IABTCF_SpecialFeaturesOptIns = sp.getString("IABTCF_SpecialFeaturesOptIns", "");
            if (!TextUtils.isEmpty(IABTCF_SpecialFeaturesOptIns)) {
                if (IABTCF_SpecialFeaturesOptIns.equals("0")) {
                    npaTrue = "0";
                }
            }
            adjustThirdPartySharing.addGranularOption("google_dma", "ad_personalization", npaTrue);
            adjustThirdPartySharing.addGranularOption("google_dma", "npa", npaTrue);

            // ad_user_data is 0 when the ID is null, equals the hard-coded all-zero ID, or is
            // shorter than five characters; any other ID, such as a typical 36-character one,
            // gives 1.
            String isIDAValid = advertisingId == null 
                    || advertisingId.equals("00000000-0000-0000-0000-000000000000") 
                    || advertisingId.length() < 5 ? "0" : "1";
            
            adjustThirdPartySharing.addGranularOption("google_dma", "ad_user_data", isIDAValid);
            
            Adjust.trackThirdPartySharing(adjustThirdPartySharing);
        });
    }

    public static void showForm(Activity mActivity) {
        // The privacy options form is opened on the UI thread; closing it resends the DMA signals,
        // then fires onFormClose.
        mActivity.runOnUiThread(
                () -> UserMessagingPlatform.showPrivacyOptionsForm(mActivity, formError -> {
                    sendAdjustDMA(mActivity);
                    if (mListener != null) {
                        mListener.onFormClose();
                    }
                }));
    }
}
