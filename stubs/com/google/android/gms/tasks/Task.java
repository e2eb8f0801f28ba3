// Stand-in for Play services Tasks (com.google.android.gms.tasks), served only as an AAR:
// a task completed with its result (Tasks.forResult); listeners run on the main looper.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final TResult result;

    Task(TResult result) {
        this.result = result;
    }

    public boolean isSuccessful() {
        return true;
    }

    public TResult getResult() {
        return result;
    }

    public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
        main.post(() -> listener.onSuccess(result));
        return this;
    }

    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
        main.post(() -> listener.onComplete(this));
        return this;
    }
}
