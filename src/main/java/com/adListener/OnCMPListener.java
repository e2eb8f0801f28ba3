package com.adListener;

/**
 * Consent form (CMP) progress.
 */
public interface OnCMPListener {
    void onLoadSuccess();

    void onLoadFailed(int code, String msg);

    void onFormClose();
}
