// Stand-in for Mobile Ads: the Runnable that finishes initialization on a background executor.
package i1;

import android.content.Context;

public final class A0_2 implements Runnable {
    private final C0_2 manager;
    private final Context context;

    public A0_2(C0_2 manager, Context context, int kind) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        manager.d(context);
    }
}
