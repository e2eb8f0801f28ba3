package com.calbetor.lib.base;

/**
 * One string handed back to the caller (timer ticks, advertising id, deep links).
 */
@FunctionalInterface
public interface OnCallBackListener {
    void onCallBack(String value);
}
