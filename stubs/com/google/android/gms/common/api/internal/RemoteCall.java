// Stand-in for Google Play services common: RemoteCall (a call made on a connected client).
package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

public interface RemoteCall {
    void accept(Object client, Object source) throws RemoteException;
}
