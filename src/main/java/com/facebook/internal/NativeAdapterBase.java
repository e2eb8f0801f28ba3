/*
 * Serves as the base controller for native ads, opening a short "bid window" while a loaded ad has
 * been held longer than the remotely configured discard time. On each tick the window flag is
 * cleared, and it is set again for a single tick whenever ready is true and loadTime is older than
 * getDuration(), which also restarts the clock. Marking the ad not ready asks AdManager to reload
 * the in-game ad type, pausing reports an event, and starting a show reports the auction.
 */
package com.facebook.internal;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.evreNix.utils.AdTypeUtils;

public abstract class NativeAdapterBase extends AbstractAdController {

    public boolean bidWindowOpen;

    public NativeAdapterBase(Activity activity, RelativeLayout layout) {
        super(activity, layout);
    }

    @Override
    public void onTick() {
        super.onTick();
        if (expired) {
            return;
        }
        // Resetting the flag on every tick keeps it true for one tick only; with a duration of
        // 30000 and loadTime t, a tick at t+30001 opens it and moves loadTime there, and the next
        // tick closes it again.
        bidWindowOpen = false;
        if (ready) {
            long current = System.currentTimeMillis();
            if (current - loadTime > getDuration()) {
                bidWindowOpen = true;
                loadTime = current;
            }
        }
    }

    @Override
    public void markNotReady() {
        super.markNotReady();
        // Losing readiness immediately triggers a reload of the ETInGame ad type.
        AdManager.loadAdType(AdTypeUtils.AdType.ETInGame);
    }

    @Override
    public void onPause() {
        super.onPause();
        reportEvent();
    }

    @Override
    public final long getDuration() {
        return AdRemoteConfig.discardVideo;
    }

    @Override
    public String getPlacement() {
        return "a7";
    }

    @Override
    public String getAdFormat() {
        return "native";
    }

    @Override
    public void onShowStart(Object[] args) {
        super.onShowStart(args);
        reportAuction();
    }
}
