// Stand-in for Play Billing: BillingClient under its renamed name (the same client as J0.a_2).
package engine;

import android.app.Activity;

import billing.BillingOptions;

import com.android.billingclient.api.PurchasesUpdatedListener;

public class BillingConnection extends billing.BillingClient {
    public BillingConnection(BillingOptions options, Activity activity, PurchasesUpdatedListener listener) {
        super(options, activity, listener);
    }
}
