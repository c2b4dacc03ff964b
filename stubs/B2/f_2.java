// Stand-in for Play Core in-app review: the request Runnables (kind 0 = answer the review-info
// request with a review info, kind 1 = run a request on the connected service).
package B2;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class f_2 implements Runnable {
    private final TaskCompletionSource source;
    private final Object request;
    private final int kind;

    public f_2(Object target, TaskCompletionSource source, Object request, int kind) {
        this.source = source;
        this.request = request;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            source.trySetResult(new c_2(null, true));
        } else {
            ((Runnable) request).run();
        }
    }
}
