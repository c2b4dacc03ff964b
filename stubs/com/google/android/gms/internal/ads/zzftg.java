// Stand-in for Mobile Ads internals: the main-thread handler type.
package com.google.android.gms.internal.ads;

import android.os.Handler;
import android.os.Looper;

public final class zzftg extends Handler {
    public zzftg(Looper looper) {
        super(looper);
    }
}
