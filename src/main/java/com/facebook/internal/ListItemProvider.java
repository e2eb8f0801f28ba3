package com.facebook.internal;

import java.util.List;

/**
 * Wheel adapter: serves the entries of a list to the WheelView.
 */
public class ListItemProvider implements ItemProvider {
    private final List items;

    public ListItemProvider(List items) {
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
