// Stand-in for the InMobi adapter of Google mediation (com.google.ads.mediation.inmobi.InMobiConsent): keeps the
// consent object it is given.
package com.google.ads.mediation.inmobi;

import org.json.JSONObject;

public class InMobiConsent {
    public static JSONObject consent;

    public static void updateGDPRConsent(JSONObject consentObject) {
        consent = consentObject;
    }
}
