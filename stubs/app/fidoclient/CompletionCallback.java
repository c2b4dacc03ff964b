// Stand-in for the FIDO client: the callback that finishes a request's task.
package app.fidoclient;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class CompletionCallback {
    public final TaskCompletionSource source;

    public CompletionCallback(TaskCompletionSource source) {
        this.source = source;
    }
}
