/*
 * Keeps the user's age for ad personalisation in a static field, loaded from LocalDataManger by
 * init and written back by setUserAge and userAgreed. showPolicyDialog shows the GDPR age dialog
 * only when remote flag config048 is set and no age is stored; otherwise it finishes at once. The
 * dialog answer goes through userAgreed, which saves it and fires the pending callback once.
 * personalAds reads the same age.
 */
package com.custom.policy;

import android.app.Activity;
import android.content.Context;

import com.facebook.internal.AdCallback;
import com.facebook.internal.GdprDialog;
import com.facebook.internal.AdRemoteConfig;
import com.facebook.internal.PolicyCallback;
import com.calbetor.lib.base.LocalDataManger;

/**
 * 政策
 */
public class Policy {

    private static PolicyCallback mCallback;
    /**
     * 0 means no age has been recorded yet.
     */
    private static int mUserAge = 0;

    /**
     * Mirrors the remote inEuValue into LocalDataManger.IsInEu on each call; only the exact string
     * "1" counts as in the EU.
     */
    public static boolean IsInEu() {
        if ("1".equals(AdRemoteConfig.inEuValue)) {
            LocalDataManger.IsInEu = true;
            return true;
        }
        LocalDataManger.IsInEu = false;
        return false;
    }

    public static void init(Context context) {
        if (context == null) return;
        mUserAge = LocalDataManger.getInstance().getPolicyAge();
    }

    public static void setUserAge(Activity mActivity, boolean isAdult) {
        if (mActivity == null) return;
        if (isAdult) {
            mUserAge = 18;
        } else {
            // A minor is stored as 2, which personalAds treats as under 18.
            mUserAge = 2;
        }
        LocalDataManger.getInstance().setPolicyAge(mUserAge);
    }
    
    public static void showPolicyDialog(Activity mContext, PolicyCallback callback) {
        if (AdRemoteConfig.config048 && mUserAge == 0) {
            mCallback = callback;
            AdCallback observer = new AdCallback() {
                @Override
                public void callBack(String s1, String s2) {
                    try {
                        // A non-numeric answer leaves mUserAge unchanged, so userAgreed saves the
                        // previous value.
                        mUserAge = Integer.parseInt(s1);
                    } catch (Exception ignored) {
                    }
                    userAgreed(mContext, mUserAge);
                }
            };

            try {
                GdprDialog.showOnUiThread(mContext, observer);
            } catch (Exception e) {
                // If the dialog cannot be shown, the flow continues without an age.
                callback.onFinish();
            }
        } else {
            callback.onFinish();
        }
    }

    public static void userAgreed(Context mContext, int age) {
        LocalDataManger.getInstance().setPolicyAge(age);
        if (mCallback != null) {
            mCallback.onFinish();
            mCallback = null;
        }
    }

    /**
     * Personalised ads unless the stored age is a minor's.
     */
    public static boolean personalAds() {
        // Age 0, never asked, also counts as adult, so personalised ads stay on until a minor age
        // is set.
        return mUserAge == 0 || mUserAge >= 18;
    }
    
}
