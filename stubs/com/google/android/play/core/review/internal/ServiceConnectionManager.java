// Stand-in for Play Core: the service connection (its lock, pending requests, connection count, logger and Handler).
package com.google.android.play.core.review.internal;

import android.os.Handler;
import android.os.Looper;

import C2.f_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class ServiceConnectionManager {
    public final Object lock = new Object();
    public final List pendingRequests = new ArrayList();
    public final AtomicInteger connectionCount = new AtomicInteger();
    public final f_2 logger;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ServiceConnectionManager(f_2 logger) {
        this.logger = logger;
    }

    public Handler getHandler() {
        return handler;
    }
}
