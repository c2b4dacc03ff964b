// Stand-in for Mobile Ads internals: ClientSingletons (instance.flags = the flag reader).
package com.google.android.gms.ads.internal.client;

public final class ClientSingletons {
    public static final ClientSingletons instance = new ClientSingletons();

    public final Flags flags = new Flags();

    public static final class Flags {
        public Object zza(Object flag) {
            return Boolean.FALSE;
        }
    }
}
