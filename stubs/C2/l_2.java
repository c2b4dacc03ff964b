// Stand-in for Play Core: the service connection (f = lock, e = pending requests, k = connection count, b = logger, a() = its Handler).
package C2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class l_2 {
    public final Object f = new Object();
    public final List e = new ArrayList();
    public final AtomicInteger k = new AtomicInteger();
    public final f_2 b;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public l_2(f_2 logger) {
        this.b = logger;
    }

    public Handler a() {
        return handler;
    }
}
