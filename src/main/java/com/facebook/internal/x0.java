package com.facebook.internal;

import java.util.List;

/**
 * Wheel adapter: serves the entries of a list to the WheelView.
 */
public class x0 implements ItemProvider {
    private final List items;

    public x0(List items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }
}
