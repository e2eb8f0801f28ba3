/*
 * Gives indexed access to a counted sequence of items.
 */
package com.facebook.internal;

public interface ItemProvider {

    int getCount();

    Object getItem(int index);

}
