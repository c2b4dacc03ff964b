// Stand-in for Mobile Ads internals: the settings-manager proxy (setInitializationListener, setAdapterCreator).
package com.google.android.gms.ads.internal.client;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzbqk;

public class IMobileAdsSettingManager {
    public void setInitializationListener(InitializationListener listener) throws RemoteException {
    }

    public void setAdapterCreator(zzbqk creator) throws RemoteException {
    }
}
