package com.facebook.internal;

/**
 * WheelView listener: onItemSelected(int) when the wheel has settled on an item, onScrollStarted() when a scroll starts.
 */
public abstract class OnItemSelectedListener {
    public abstract void onItemSelected(int index);

    public abstract void onScrollStarted();
}
