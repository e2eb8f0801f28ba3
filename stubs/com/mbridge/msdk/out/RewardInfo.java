// Stand-in for the Mintegral SDK (com.mbridge.msdk.out.RewardInfo).
package com.mbridge.msdk.out;

public class RewardInfo {
    public final boolean completed;

    public RewardInfo(boolean completed) {
        this.completed = completed;
    }
}
