// Stand-in for Firebase Auth API internals: StartTotpMfaEnrollmentResponse.
package com.google.android.gms.internal.firebase_auth_api;

public abstract class zzago implements zzagi {
    public abstract String zza();

    public abstract int zzb();

    public abstract int zzc();

    public abstract long zzd();

    public abstract String zze();

    public abstract String zzf();
}
