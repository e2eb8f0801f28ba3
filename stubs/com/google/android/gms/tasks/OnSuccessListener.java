// Stand-in for Play services Tasks (com.google.android.gms.tasks), served only as an AAR.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
