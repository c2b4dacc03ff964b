// Stand-in for Mobile Ads internals: the feature flags (zza loads them; zzkO is one flag).
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class zzbdz {
    public static final Object zzkO = new Object();

    public static void zza(Context context) {
    }
}
