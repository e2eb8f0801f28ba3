// Stand-in for Play services Tasks (com.google.android.gms.tasks), served only as an AAR.
package com.google.android.gms.tasks;

public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result);
    }
}
