// Stand-in for Mobile Ads internals: its two background executors.
package com.google.android.gms.ads.internal.util.client;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class AdsExecutors {
    public static final Executor background = Executors.newSingleThreadExecutor();
    public static final Executor otherBackground = Executors.newSingleThreadExecutor();
}
