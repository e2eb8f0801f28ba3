// Stand-in for the Mintegral SDK (com.mbridge.msdk.mbbid.out.BidListennning; the spelling is the SDK's).
package com.mbridge.msdk.mbbid.out;

public interface BidListennning {
    void onFailed(String message);

    void onSuccessed(BidResponsed response);
}
