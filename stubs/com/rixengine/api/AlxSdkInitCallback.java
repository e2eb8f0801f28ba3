// Stand-in for the AlgoriX/RixEngine SDK (com.rixengine.api.AlxSdkInitCallback).
package com.rixengine.api;

public interface AlxSdkInitCallback {
    void onInit(boolean isOk, String msg);
}
