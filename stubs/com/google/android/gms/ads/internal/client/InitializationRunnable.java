// Stand-in for Mobile Ads internals: the Runnable that finishes initialization on a background executor.
package com.google.android.gms.ads.internal.client;

import android.content.Context;

import i1.C0_2;

public final class InitializationRunnable implements Runnable {
    private final C0_2 manager;
    private final Context context;

    public InitializationRunnable(C0_2 manager, Context context, int kind) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        manager.d(context);
    }
}
