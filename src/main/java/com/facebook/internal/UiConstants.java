/*
 * Static placeholder strings and length limits for titles and subtitles, held in mutable public
 * fields.
 */
package com.facebook.internal;

public abstract class UiConstants {
    public static String emptyTitle = "——";
    public static String emptySubtitle = "——";
    public static int maxTitleLength = 40;
    public static int maxSubtitleLength = 6;
}
