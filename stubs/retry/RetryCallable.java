// Stand-in for Play Billing: the consume time-out Runnable (answers a service time-out to the listener).
package retry;

import com.android.billingclient.api.ConsumeResponseListener;

public final class RetryCallable implements Runnable {
    private final Object listener;

    public RetryCallable(J0.a_2 client, Object listener, consume.ConsumeParams params, int operation, boolean retried) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ((ConsumeResponseListener) listener).handlePurchaseCount(J0.s_2.k);
    }
}
