/*
 * Holds four pixel margins (top, left, bottom, right) that NotchUtils builds from vendor notch
 * checks; they are set only through the constructor and read through the getters.
 */
package com.calbetor.lib.base;

/**
 * Screen margins in pixels taken by a notch or cut-out.
 */
public class DisplayMarginSize {
    private int top;
    private int left;
    private int bottom;
    private int right;

    /**
     * Leaves every margin at 0, which is the result for no notch or a failed vendor lookup.
     */
    public DisplayMarginSize() {
    }

    public DisplayMarginSize(int top, int left, int bottom, int right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    public int getTop() {
        return top;
    }

    public int getLeft() {
        return left;
    }

    public int getBootom() {
        return bottom;
    }

    public int getRight() {
        return right;
    }
}
