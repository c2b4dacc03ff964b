// Stand-in for Google Analytics for Firebase internals: the measurement SDK facade.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public abstract class zzdn {
    public abstract void zza(String origin, String name, Bundle bundle);

    public abstract List zza(String origin, String name);

    public abstract Map zza(String origin, String name, boolean includeInternal);

    public abstract void zzb(String origin, String name, Bundle bundle);

    public abstract int zza(String origin);

    public abstract void zzb(String value);

    public abstract void zzc(String value);

    public abstract String zzf();

    public abstract String zzg();

    public abstract String zzh();

    public abstract String zzi();

    public abstract long zza();

    public abstract void zza(Bundle bundle);

    public abstract Object zzc();

    public abstract Object zze();
}
