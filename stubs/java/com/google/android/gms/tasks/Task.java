// Stand-in for Play services' Task: a finished result or failure, handed to the listeners on the
// main thread as the real library does.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    private final T result;
    private final Exception error;
    private final Handler main = new Handler(Looper.getMainLooper());

    public Task(T result, Exception error) {
        this.result = result;
        this.error = error;
    }

    public Task<T> addOnSuccessListener(Activity activity, final OnSuccessListener<? super T> listener) {
        if (error == null) main.post(() -> listener.onSuccess(result));
        return this;
    }

    public Task<T> addOnFailureListener(Activity activity, final OnFailureListener listener) {
        if (error != null) main.post(() -> listener.onFailure(error));
        return this;
    }
}
