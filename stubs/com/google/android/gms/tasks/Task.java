// Stand-in for Google Play services Tasks: Task (a small working replacement, finished at once or later through TaskCompletionSource).
package com.google.android.gms.tasks;

import java.util.ArrayList;

public class Task<TResult> {
    private boolean complete;
    private TResult result;
    private Exception exception;
    private final ArrayList<OnCompleteListener> listeners = new ArrayList<>();

    public boolean isSuccessful() {
        synchronized (this) {
            return complete && exception == null;
        }
    }

    public TResult getResult() {
        synchronized (this) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                // Throws a plain RuntimeException here, where Play services throws its subclass
                // RuntimeExecutionException.
                throw new RuntimeException(exception);
            }
            return result;
        }
    }

    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        synchronized (this) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                if (exceptionType.isInstance(exception)) {
                    throw exceptionType.cast(exception);
                }
                throw new RuntimeException(exception);
            }
            return result;
        }
    }

    public Exception getException() {
        synchronized (this) {
            return exception;
        }
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        // Listeners run on the calling thread here, while Play services posts them to the main
        // thread.
        listener.onComplete(this);
        return this;
    }

    boolean finish(TResult value, Exception error) {
        ArrayList<OnCompleteListener> waiting;
        synchronized (this) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
            exception = error;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (OnCompleteListener listener : waiting) {
            listener.onComplete(this);
        }
        return true;
    }
}
