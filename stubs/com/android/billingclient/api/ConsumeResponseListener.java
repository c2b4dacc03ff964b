// Stand-in for Play Billing: ConsumeResponseListener (FirebaseEngine's consume listener is the one).
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void handlePurchaseCount(J0.e result);
}
