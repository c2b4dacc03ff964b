// Stand-in for Play Billing: the acknowledge (op 4) / consume (op 0) request; it answers OK (only a purchase a test recorded gets here).
package billing;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.ConsumeResponseListener;

import java.util.concurrent.Callable;

public final class PurchaseTask implements Callable<Object> {
    private final J0.a_2 client;
    private final Object params;
    private final Object listener;
    private final int operation;

    public PurchaseTask(J0.a_2 client, Object params, Object listener, int operation) {
        this.client = client;
        this.params = params;
        this.listener = listener;
        this.operation = operation;
    }

    @Override
    public Object call() {
        // Answers OK at once without asking the Play service, which real Play Billing does.
        if (operation == 4) {
            ((AcknowledgePurchaseResponseListener) listener).handlePermanentPurchase(J0.s_2.a);
        } else {
            client.consume(((consume.ConsumeParams) params).token);
            ((ConsumeResponseListener) listener).handlePurchaseCount(J0.s_2.a);
        }
        return null;
    }
}
