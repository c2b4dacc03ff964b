// Stand-in for Play Core in-app review: the request Runnables (kind 0 = answer the review-info
// request with a review info, kind 1 = run a request on the connected service).
package com.google.android.play.core.review;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class ReviewRequestRunnable implements Runnable {
    private final TaskCompletionSource source;
    private final Object request;
    private final int kind;

    public ReviewRequestRunnable(Object target, TaskCompletionSource source, Object request, int kind) {
        this.source = source;
        this.request = request;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            // Answers at once with a no-op info; the library asks the Play Store.
            source.trySetResult(new ReviewInfoImpl(null, true));
        } else {
            ((Runnable) request).run();
        }
    }
}
