// Stand-in for Google Analytics for Firebase internals: the Runnable wrapper factory (zza() = the instance, zza(r) = r).
package com.google.android.gms.internal.measurement;

public final class zzcv {
    private static final zzcv instance = new zzcv();

    public static zzcv zza() {
        return instance;
    }

    public Runnable zza(Runnable runnable) {
        return runnable;
    }
}
