// Stand-in for Play Billing: BillingClient under its renamed name (the same client as J0.a_2).
package billing;

import android.content.Context;

import com.android.billingclient.api.PurchasesUpdatedListener;

public class BillingClient extends J0.a_2 {
    protected BillingClient(Object options, Context context, PurchasesUpdatedListener listener) {
        super(options, context, listener);
    }
}
