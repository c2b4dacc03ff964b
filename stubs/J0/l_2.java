// Stand-in for Play Billing: the buy-intent request (answers that the purchase was cancelled).
package J0;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class l_2 implements Callable<Bundle> {
    public l_2(a_2 client, String productId, String productType, int apiVersion) {
    }

    @Override
    public Bundle call() {
        return a_2.cancelledPurchase();
    }
}
