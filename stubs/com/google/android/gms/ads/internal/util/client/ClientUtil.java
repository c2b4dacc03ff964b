// Stand-in for Mobile Ads internals: the client util (mainThreadHandler).
package com.google.android.gms.ads.internal.util.client;

import android.os.Looper;

import com.google.android.gms.internal.ads.zzftg;

public final class ClientUtil {
    public static final zzftg mainThreadHandler = new zzftg(Looper.getMainLooper());
}
