// Stand-in for Play Billing: the buy-intent request with extra params (answers that the purchase was cancelled).
package J0;

import android.os.Bundle;

import i1.C0_2;

import java.util.concurrent.Callable;

public final class m_2 implements Callable<Bundle> {
    public m_2(a_2 client, int apiVersion, String productId, String productType, C0_2 flowParams, Bundle extras) {
    }

    @Override
    public Bundle call() {
        return a_2.cancelledPurchase();
    }
}
