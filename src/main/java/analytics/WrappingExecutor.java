/*
 * Thread pool that passes every Runnable given to execute through zzcv.zza().zza before queueing
 * it. The pool then runs whatever that call returns in place of the original task.
 */
package analytics;

import com.google.android.gms.internal.measurement.zzcv;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class WrappingExecutor extends ThreadPoolExecutor {
    public WrappingExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit timeUnit, BlockingQueue blockingQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, timeUnit, blockingQueue);
    }

    @Override
    public final void execute(Runnable runnable) {
        // ThreadPoolExecutor's submit methods funnel their tasks through execute, so submitted
        // tasks are wrapped as well.
        super.execute(zzcv.zza().zza(runnable));
    }
}
