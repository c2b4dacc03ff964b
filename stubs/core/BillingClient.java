// Stand-in for Play Billing: BillingClient under its renamed name (the same client as J0.a_2).
package core;

import android.app.Activity;

import com.android.billingclient.api.PurchasesUpdatedListener;

import purchase.PurchaseConfig;

public class BillingClient extends engine.BillingConnection {
    public BillingClient(PurchaseConfig options, Activity activity, PurchasesUpdatedListener listener) {
        super(options, activity, listener);
    }
}
