// Stand-in for Play Billing: the client's broadcast manager, which holds the PurchasesUpdatedListener in c.
package J0;

import com.android.billingclient.api.PurchasesUpdatedListener;

public final class ListenerHolder {
    public final PurchasesUpdatedListener c;

    ListenerHolder(PurchasesUpdatedListener listener) {
        this.c = listener;
    }
}
