// Stand-in for the Mintegral SDK (com.mbridge.msdk.out.MBridgeSDKFactory): one SDK object per process.
package com.mbridge.msdk.out;

import com.mbridge.msdk.MBridgeSDK;

public class MBridgeSDKFactory {
    private static final MBridgeSDK SDK = new MBridgeSDK();

    public static MBridgeSDK getMBridgeSDK() {
        return SDK;
    }
}
