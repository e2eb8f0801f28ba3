// Stand-in for a Chartboost privacy consent: the standard it belongs to and its value.
package com.chartboost.sdk.privacy.model;

public abstract class DataUseConsent {
    public final String privacyStandard;
    public final Object consent;

    protected DataUseConsent(String privacyStandard, Object consent) {
        this.privacyStandard = privacyStandard;
        this.consent = consent;
    }
}
