package com.calbetor.lib.base;

/**
 * Success with the answer, or failure with a code and a message.
 */
public interface OnCallBackDelegate {
    void onSuccess(String data);

    void onFailure(int code, String msg);
}
