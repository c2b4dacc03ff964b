// Stand-in for the FIDO client internals: the service interface.
package com.google.android.gms.internal.fido;

import android.os.RemoteException;

import app.fido.ResultSink;
import app.fidoclient.CompletionCallback;

public interface zzs {
    void zzc(CompletionCallback callback, ResultSink request) throws RemoteException;
}
