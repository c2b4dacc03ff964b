// Stand-in for Firebase Auth internals: a multi-factor session holder (zza = its session data).
package com.google.firebase.auth.internal;

public abstract class zzag {
    public static Object zza(zzag session) {
        return session.data();
    }

    protected abstract Object data();
}
