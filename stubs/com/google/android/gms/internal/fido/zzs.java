// Stand-in for the FIDO client internals: the service interface.
package com.google.android.gms.internal.fido;

import android.os.RemoteException;

import com.google.android.gms.fido.fido2.api.common.RequestOptions;

public interface zzs {
    void zzc(TaskCompletionCallback callback, RequestOptions request) throws RemoteException;
}
