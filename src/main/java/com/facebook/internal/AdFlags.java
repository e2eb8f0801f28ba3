/*
 * Holds one public static switch that starts off (false).
 */
package com.facebook.internal;

public abstract class AdFlags {
    public static boolean enabled = false;
}
