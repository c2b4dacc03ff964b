/*
 * Holds a store and a sku for two billing callbacks. When a gets a result of 0, it asks the store
 * for that sku's details via queryProductDetails; other results are only logged. When
 * handlePermanentPurchase gets a result of 0, it calls setRestored(sku, true), then posts message
 * -1354 and queues InputEvent -1353 on the host GameAppBase.
 */
package app.store;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;

public final class PurchaseCallback implements J0.b_2, AcknowledgePurchaseResponseListener {
	public final BillingStore manager;
	public final String sku;

	public PurchaseCallback(BillingStore manager, String sku) {
		super();
		this.manager = manager;
		this.sku = sku;
	}

	public void a(J0.e billingResult) {
		if (billingResult.a == 0) {
			String sku = this.sku;
			Log.d("Store", "startPurchase - Init: " + sku);
			manager.queryProductDetails(sku);
		} else {
			Log.d("Store", "startPurchase - Error " + billingResult.b);
		}
	}

	public void b() {}

	public void handlePermanentPurchase(J0.e billingResult) {
		if (billingResult.a == 0) {
			String sku = this.sku;
			Log.d("Store", "handlePurchasePermanent - Item purchased permanent " + sku);
			BillingStore manager = this.manager;
			manager.setRestored(sku, true);
			GameAppBase application = ((GameAppBase)manager.host);
			application.postMessage(-1354);
			application.enqueueMessage(new InputEvent(-1353));
		}
	}
}
