/*
 * Lets callers report an event without holding an ad: the shorter overloads fill missing arguments
 * with null or 0, and the full one wraps the ad type and position id in a new AdInfo for
 * AdReporter.reportExternal.
 */
package com.sdk.api;

import com.sdk.imp.report.AdReporter;
import com.sdk.imp.internal.loader.AdInfo;

import java.util.Map;

public class ExternalReport {
    public static void report(String event, String posId, int adType, String pkgName, String url) {
        report(event, posId, adType, pkgName, url, null);
    }

    public static void report(String event, String posId, int adType, String pkgName, String url,
                    Map<String, String> params) {
        report(event, posId, adType, pkgName, url, params, null, null, 0);
    }

    public static void report(String event, String posId, int adType, String pkgName, String url,
                    Map<String, String> params, String bsTASL, String bsPCTM, int bsTIV) {
        // Only the type and position id are set on this AdInfo.
        AdInfo ad = new AdInfo();
        ad.setAdType(adType);
        ad.setPosId(posId);
        AdReporter.reportExternal(event, ad, pkgName, url, params, bsTASL, bsPCTM, bsTIV);
    }
}
