// Stand-in for Play Billing: PurchasesUpdatedListener (the purchase flow's result; BillingStore is the one).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(billing.BillingResult result, List purchases);
}
