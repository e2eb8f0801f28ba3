/*
 * Reports whether a hooking framework is present, using three checks in turn. It first tries to
 * load the listed framework classes, then scans the current call stack for framework package
 * prefixes, then looks for a listed framework app that is installed. The first hit returns true,
 * and false comes back only when all three miss.
 */
package com.calbetor.lib.base;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Detects hooking frameworks (Xposed, Substrate) in or around this process.
 */
public final class HookInspect {
    private static final String[] HOOK_PACKAGES = {
            "de.robv.android.xposed.installer", "org.meowcat.edxposed.manager", "com.saurik.substrate"};
    private static final String[] HOOK_CLASSES = {
            "de.robv.android.xposed.XposedBridge", "com.saurik.substrate.MS"};

    private HookInspect() {
    }

    /**
     * With a null context the installed-app check is skipped, so only the class and stack checks
     * count.
     */
    public static boolean isHooked(Context context) {
        for (String cls : HOOK_CLASSES) {
            if (Tools.canGetClass(cls)) {
                return true;
            }
        }
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            String name = element.getClassName();
            if (name.startsWith("de.robv.android.xposed") || name.startsWith("com.saurik.substrate")) {
                return true;
            }
        }
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            for (String pkg : HOOK_PACKAGES) {
                try {
                    // getPackageInfo throws when the package is absent, so reaching the return
                    // means it is installed; the empty catch moves on to the next name.
                    pm.getPackageInfo(pkg, 0);
                    return true;
                } catch (Exception ignored) {
                }
            }
        }
        return false;
    }
}
