// Stand-in for the Adjust SDK listener OnAdidReadListener.
package com.adjust.sdk;

public interface OnAdidReadListener {
    void onAdidRead(String adid);
}
