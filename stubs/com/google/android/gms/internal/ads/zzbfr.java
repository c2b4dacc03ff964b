// Stand-in for Mobile Ads internals: two feature flags read with zze() (both off).
package com.google.android.gms.internal.ads;

public final class zzbfr {
    public static final zzbfr zza = new zzbfr();
    public static final zzbfr zzb = new zzbfr();

    public Object zze() {
        return Boolean.FALSE;
    }
}
