package com.facebook.internal;

/**
 * WheelView listener: a(int) when the wheel has settled on an item, a() when a scroll starts.
 */
public abstract class n4 {
    public abstract void a(int index);

    public abstract void a();
}
