// Stand-in for Mobile Ads: the settings-manager proxy (z = set the initialization listener, C = set the adapter creator).
package i1;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzbqk;

public class V_2 {
    public void z(B0_2 listener) throws RemoteException {
    }

    public void C(zzbqk creator) throws RemoteException {
    }
}
