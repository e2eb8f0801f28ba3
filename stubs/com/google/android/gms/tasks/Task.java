// Stand-in for Play services Tasks (com.google.android.gms.tasks), served only as an AAR:
// a result or an exception set once (TaskCompletionSource); listeners run on the main looper.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Runnable> pending = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    Task() {
    }

    synchronized void finish(TResult result, Exception exception) {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        this.complete = true;
        this.result = result;
        this.exception = exception;
        for (Runnable r : pending) {
            main.post(r);
        }
        pending.clear();
    }

    private synchronized Task<TResult> whenDone(Runnable r) {
        if (complete) {
            main.post(r);
        } else {
            pending.add(r);
        }
        return this;
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized TResult getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            throw new RuntimeException(exception);
        }
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
        return whenDone(() -> {
            if (isSuccessful()) {
                listener.onSuccess(result);
            }
        });
    }

    public Task<TResult> addOnFailureListener(final OnFailureListener listener) {
        return whenDone(() -> {
            if (!isSuccessful()) {
                listener.onFailure(exception);
            }
        });
    }

    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
        return whenDone(() -> listener.onComplete(this));
    }
}
