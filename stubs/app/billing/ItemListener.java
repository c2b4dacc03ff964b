// Stand-in for Play Billing: PurchasesResponseListener under its renamed name (onPurchasesLoaded = the owned purchases).
package app.billing;

import java.util.List;

public interface ItemListener {
    void onPurchasesLoaded(List purchases);
}
