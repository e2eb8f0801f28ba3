// Stand-in for the Mintegral SDK (com.mbridge.msdk.MBridgeConstans).
package com.mbridge.msdk;

public class MBridgeConstans {
    public static final int IVREWARD_TYPE_CLOSEMODE = 0;
}
