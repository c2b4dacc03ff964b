// Stand-in for Play Core: the listener that drops a finished request from its connection.
package com.google.android.play.core.review.internal;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class RequestRemovalListener implements OnCompleteListener {
    private final ServiceConnectionManager connection;
    private final TaskCompletionSource source;

    public RequestRemovalListener(ServiceConnectionManager connection, TaskCompletionSource source, int kind) {
        this.connection = connection;
        this.source = source;
    }

    @Override
    public void onComplete(Task task) {
        synchronized (connection.lock) {
            connection.pendingRequests.remove(source);
        }
    }
}
