// Stand-in for Play Billing: ProductDetailsResponseListener (BillingResultHandler is the one).
package com.android.billingclient.api;

import java.util.ArrayList;

public interface ProductDetailsResponseListener {
    void handleResult(J0.e result, ArrayList productDetails);
}
