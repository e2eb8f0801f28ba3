/*
 * Robolectric tests of Policy covering the consent dialog's links and OK button, and how a stored
 * age and the remote EU flag decide personalised ads. Before each test, setup stores age 0 with
 * userAgreed and initialises Policy again, so an age stored by an earlier test does not carry
 * over.
 */
package com.custom.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.widget.TextView;

import com.calbetor.lib.base.LocalDataManger;
import com.facebook.internal.AdRemoteConfig;
import com.facebook.internal.GdprDialog;
import com.facebook.internal.plugin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PolicyTest {
    private Activity activity;

    @Before
    public void noAgeYet() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Policy.userAgreed(activity, 0);
        Policy.init(activity);
    }

    @Test
    public void dialogOkStoresTheAgeAndReleasesTheCaller() {
        // Remote config values are set before the dialog is shown: config048 is true, along with
        // the privacy and terms URLs that the link spans must open.
        AdRemoteConfig.config048 = true;
        AdRemoteConfig.privacyUrl = "https://example.org/privacy";
        AdRemoteConfig.termsUrl = "https://example.org/terms";
        boolean[] finished = {false};
        Policy.showPolicyDialog(activity, () -> finished[0] = true);
        // Showing the dialog goes through the main looper, so idling is needed before the dialog
        // can be looked up.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GdprDialog && dialog.isShowing());
        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.tv_content)).getText();
        // Clicking a span starts a view intent whose data is the configured URL. Passing null as
        // the widget shows that the span's click does not need its view.
        text.getSpans(0, text.length(), GdprDialog.PrivacyLinkSpan.class)[0].onClick(null);
        assertEquals(AdRemoteConfig.privacyUrl, shadowOf(activity).getNextStartedActivity().getDataString());
        text.getSpans(0, text.length(), GdprDialog.TermsLinkSpan.class)[0].onClick(null);
        assertEquals(AdRemoteConfig.termsUrl, shadowOf(activity).getNextStartedActivity().getDataString());
        // Link clicks must not complete the flow; only OK runs the callback.
        assertFalse(finished[0]);

        dialog.findViewById(R.id.tv_sure).performClick();
        assertTrue(finished[0]);
        assertFalse(dialog.isShowing());
        // OK records age 18 and, through it, turns personalised ads on.
        assertEquals(18, LocalDataManger.getInstance().getPolicyAge());
        assertTrue(Policy.personalAds());
    }

    @Test
    public void personalAdsFollowTheStoredAgeAndIsInEuTheServer() {
        // A false age followed by init gives non-personal ads; setting true afterwards enables
        // them without another init.
        Policy.setUserAge(activity, false);
        Policy.init(activity);
        assertFalse(Policy.personalAds());
        Policy.setUserAge(activity, true);
        assertTrue(Policy.personalAds());

        // IsInEu reads inEuValue on every call: "1" yields true and also sets
        // LocalDataManger.IsInEu, while "0" yields false.
        AdRemoteConfig.inEuValue = "1";
        assertTrue(Policy.IsInEu());
        assertTrue(LocalDataManger.IsInEu);
        AdRemoteConfig.inEuValue = "0";
        assertFalse(Policy.IsInEu());
    }
}
