// Stand-in for Play Billing internals: Preconditions (zzc = not null, with a message).
package com.google.android.gms.internal.play_billing;

public final class zzaa {
    public static Object zzc(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
