// Stand-in for Play Billing: AcknowledgePurchaseResponseListener (PurchaseCallback is the one).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void handlePermanentPurchase(J0.e result);
}
