package com.facebook.internal;

/**
 * Listener of AdRefreshManager's 1-second timer. onTick runs on every tick unless the timer is
 * paused; tickTimer runs on every tick only while the game is being played
 * (LocalDataManger.isOnLinePlay).
 */
public abstract class AdLifecycle {

    public void onTick() {
    }

    public void tickTimer() {
    }
}
