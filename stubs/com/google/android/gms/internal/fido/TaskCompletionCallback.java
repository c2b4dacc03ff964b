// Stand-in for the FIDO client internals: the callback that finishes a request's task.
package com.google.android.gms.internal.fido;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskCompletionCallback {
    public final TaskCompletionSource source;

    public TaskCompletionCallback(TaskCompletionSource source) {
        this.source = source;
    }
}
