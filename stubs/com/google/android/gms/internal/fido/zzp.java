// Stand-in for the FIDO client internals: the connected client (getService = its service).
package com.google.android.gms.internal.fido;

public abstract class zzp {
    public abstract Object getService();
}
