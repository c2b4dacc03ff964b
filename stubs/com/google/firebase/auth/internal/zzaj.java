// Stand-in for Firebase Auth internals: MultiFactorSession (zza = make one from a token and data).
package com.google.firebase.auth.internal;

public final class zzaj {
    public final String token;
    public final Object data;

    private zzaj(String token, Object data) {
        this.token = token;
        this.data = data;
    }

    public static zzaj zza(String token, Object data) {
        return new zzaj(token, data);
    }
}
