/*
 * Holds six public static strings, each starting empty, as shared slots for attribution,
 * conversion and deeplink results.
 */
package com.zenbevio.csharp;

public class AFConversion {
    public static String dataSuccessAdjustStr = "";
    public static String attributionStr = "";
    public static String dataSuccessStr = "";
    public static String dataFailStr = "";
    public static String attributionFailureStr = "";
    public static String deeplinkUrl = "";
}
