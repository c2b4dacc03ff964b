// Stand-in for Play Billing: BillingClientImpl. It answers unpaid: the connection is set up, a
// product-details query answers one entry per product asked (built from its id), a purchases query
// answers none (only what a test records with recordPurchase), and a purchase flow ends cancelled.
package J0;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.billing.ItemListener;
import app.billing.ProductEntry;
import app.delegate.TypedDelegate;

import billing.BillingResult;

import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import A3.u_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class a_2 {
    public final String b = "stand-in";
    public final Handler c = new Handler(Looper.getMainLooper());
    public final ListenerHolder d;
    public final Context e;
    public boolean i;
    public boolean k;
    public boolean l;
    public boolean m;
    public boolean n;
    public boolean o;
    public boolean p = true;
    public boolean u;
    public final Object t = new Object();
    public boolean acknowledgeSupported = true;

    private boolean ready;
    private final ArrayList<Purchase> purchases = new ArrayList<>();

    protected a_2(Object options, Context context, PurchasesUpdatedListener listener) {
        this.e = context;
        this.d = new ListenerHolder(listener);
    }

    /**
     * Sets ready and reports s_2.a at once on the calling thread. Play Billing instead binds to
     * the Play Store service and calls back asynchronously.
     */
    public void startConnection(b_2 listener) {
        synchronized (this) {
            ready = true;
        }
        listener.a(s_2.a);
    }

    public synchronized boolean a() {
        return ready;
    }

    public boolean isReady() {
        return a();
    }

    public synchronized void recordPurchase(Purchase purchase) {
        purchases.add(purchase);
    }

    public synchronized void consume(String token) {
        for (int index = purchases.size() - 1; index >= 0; index--) {
            if (purchases.get(index).c.optString("purchaseToken").equals(token)) {
                purchases.remove(index);
            }
        }
    }

    private synchronized ArrayList<Purchase> ownedPurchases() {
        return new ArrayList<>(purchases);
    }

    /**
     * Answers only purchases added with recordPurchase, whereas Play Billing asks the Play Store.
     */
    public void c(u_2 params, ItemListener listener) {
        listener.onPurchasesLoaded(ownedPurchases());
    }

    public void queryPurchases(consume.ConsumeParams params, i_2 listener) {
        listener.c(ownedPurchases());
    }

    public void b(Object params, ProductDetailsResponseListener listener) {
        if (!a()) {
            listener.handleResult(s_2.j, new ArrayList());
            return;
        }
        ArrayList details = new ArrayList();
        for (Object product : (List) ((TypedDelegate) params).target) {
            ProductEntry entry = (ProductEntry) product;
            details.add(new h_2(entry.getId(), entry.type));
        }
        listener.handleResult(s_2.a, details);
    }

    public void queryProductDetails(Object params, ProductDetailsResponseListener listener) {
        b(params, listener);
    }

    public void j(Object event) {
        Log.v("BillingClient", String.valueOf(event));
    }

    public void log(Object event) {
        j(event);
    }

    public void f(e result) {
        BillingResult billingResult = result instanceof BillingResult ? (BillingResult) result : new BillingResult(result.a, result.b);
        d.c.onPurchasesUpdated(billingResult, null);
    }

    /**
     * Runs the callable at once on this thread and ignores the timeout, onTimeout and handler.
     * Play Billing runs it on a background thread with a timeout.
     */
    public Future i(Callable callable, long timeoutMillis, Runnable onTimeout, Handler handler) {
        FutureTask task = new FutureTask(callable);
        task.run();
        return task;
    }

    public Future runAsync(Callable callable, long timeoutMillis, Runnable onTimeout, Handler handler) {
        return i(callable, timeoutMillis, onTimeout, handler);
    }

    public Handler getHandler() {
        return c;
    }

    public BillingResult currentResult() {
        return a() ? new BillingResult(6, "An internal error occurred.") : s_2.j;
    }

    static Bundle cancelledPurchase() {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 1);
        bundle.putString("DEBUG_MESSAGE", "The purchase flow was cancelled.");
        return bundle;
    }
}
