/*
 * Reports display cut-out margins in pixels. getDisplayMargin reads the platform DisplayCutout
 * from Android 9 onward and formats its four safe insets as text. The paired
 * hasNotchAt/getNotchSizeAt methods probe vendor system classes, properties or features; their
 * size methods set only the top margin. Failures in the reflective probes are caught and read as
 * no notch.
 */
package com.calbetor.lib.base;

import android.app.Activity;
import android.os.Build;
import android.os.SystemProperties;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

/**
 * Screen cut-out (notch) margins: the standard API from Android 9, the vendors' own checks before.
 */
public final class NotchUtils {
    private NotchUtils() {
    }

    /** "top/left/bottom/right" in pixels; "0/0/0/0" without a cut-out. */
    public static String getDisplayMargin(Activity activity) {
        int top = 0, left = 0, bottom = 0, right = 0;
        // Below Android 9, with a null activity, or while the decor view has no insets yet, all
        // four margins stay 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && activity != null) {
            View decor = activity.getWindow().getDecorView();
            WindowInsets insets = decor.getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null) {
                top = cutout.getSafeInsetTop();
                left = cutout.getSafeInsetLeft();
                bottom = cutout.getSafeInsetBottom();
                right = cutout.getSafeInsetRight();
            }
        }
        // A 90-pixel top cut-out gives "90/0/0/0".
        return top + "/" + left + "/" + bottom + "/" + right;
    }

    public static boolean hasNotchAtEMUI(Activity activity) {
        try {
            Class<?> util = activity.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            // The reflected static result is unboxed; any failure, such as the class being absent,
            // returns false.
            return (Boolean) util.getMethod("hasNotchInScreen").invoke(null);
        } catch (Throwable e) {
            return false;
        }
    }

    public static DisplayMarginSize getNotchSizeAtEMUI(Activity activity) {
        try {
            Class<?> util = activity.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            int[] size = (int[]) util.getMethod("getNotchSize").invoke(null);
            // Only index 1 of the returned array is used, as the top margin; the other margins
            // stay 0.
            return new DisplayMarginSize(size[1], 0, 0, 0);
        } catch (Throwable e) {
            return new DisplayMarginSize();
        }
    }

    public static boolean hasNotchAtMIUI(Activity activity) {
        try {
            // SystemProperties is a hidden platform class; the check is true only when the
            // property is 1, and an unreachable class reads as false.
            return SystemProperties.getInt("ro.miui.notch", 0) == 1;
        } catch (Throwable e) {
            return false;
        }
    }

    public static DisplayMarginSize getNotchSizeAtMIUI(Activity activity) {
        int id = activity.getResources().getIdentifier("notch_height", "dimen", "android");
        // getIdentifier returns 0 for an undefined dimension, in which case the status bar height
        // is used instead.
        int top = id > 0 ? activity.getResources().getDimensionPixelSize(id) : statusBarHeight(activity);
        return new DisplayMarginSize(top, 0, 0, 0);
    }

    public static boolean hasNotchAtOPPO(Activity activity) {
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static DisplayMarginSize getNotchSizeAtOPPO(Activity activity) {
        // The status bar height serves as the top margin; no vendor size query is made.
        return new DisplayMarginSize(statusBarHeight(activity), 0, 0, 0);
    }

    public static boolean hasNotchAtVIVO(Activity activity) {
        try {
            Class<?> feature = activity.getClassLoader().loadClass("android.util.FtFeature");
            return (Boolean) feature.getMethod("isFeatureSupport", int.class).invoke(null, 0x20);
        } catch (Throwable e) {
            return false;
        }
    }

    public static DisplayMarginSize getNotchSizeAtVIVO(Activity activity) {
        return new DisplayMarginSize(statusBarHeight(activity), 0, 0, 0);
    }

    private static int statusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the dimension is not defined.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
