/*
 * Reacts to connection and purchase-update events for a BillingStore. When a gets a result whose a
 * is 0, it starts two queries on the store's billingClient. The first asks for "inapp" purchases
 * and is answered through a TypedDelegate wrapping this object. The second asks for details of
 * every product of kind 1 or 2 and is answered by a BillingResultHandler in mode 0. c hands a
 * non-empty purchase list to handlePurchases.
 */
package app.store;

import android.util.Log;

import app.delegate.QueryBuilder;
import app.delegate.TypedDelegate;

import java.util.ArrayList;
import java.util.List;

public final class BillingCallbacks implements J0.b_2, J0.i_2 {

	public final BillingStore manager;

	public BillingCallbacks(BillingStore manager) {
		this.manager = manager;
	}

	@Override
	public void a(J0.e billingResult) {
		if (billingResult.a == 0) {
			Log.d("Store", "build - OK");

			// Query the in-app purchases that are already owned
			BillingStore manager = this.manager;
			C2.f_2 purchasesQuery = new C2.f_2();
			purchasesQuery.a = "inapp";
			((J0.a_2) manager.billingClient).c(new A3.u_2(purchasesQuery), new TypedDelegate(this, 6));

			// Query the details of the products of type 1 and 2
			ArrayList pkDetails = new ArrayList<>();
			ArrayList<Product> productList = (ArrayList<Product>) (ArrayList) manager.products;
			for (int i=0; i<productList.size(); i++) {
				Product p = productList.get(i);
				// Products of other kinds are skipped, so with no kind 1 or 2 product the details
				// query still goes out, with an empty list.
				if (p.kind == 1 || p.kind == 2) {
					J0.j_2 productQuery = new J0.j_2();
					productQuery.b = p.id;
					productQuery.c = "inapp";
					pkDetails.add(productQuery.a());
				}
			}
			QueryBuilder pi = new QueryBuilder(6);
			pi.setItems(pkDetails);
			TypedDelegate e = new TypedDelegate(pi);
			BillingResultHandler ir = new BillingResultHandler(manager, 0);
			((J0.a_2) manager.billingClient).b(e, ir);

		} else {
			Log.d("Store", "build - error");
		}
	}

	@Override
	public void b() {
		Log.d("Store", "build - disconnect");
	}

	@Override
	public void c(List list) {
		final List purchases = list;
		if (purchases.size() > 0) {
			Log.d("Store", "onPurchasesUpdated - handlePurchases 2");
			manager.handlePurchases(purchases);
		}
	}
}
