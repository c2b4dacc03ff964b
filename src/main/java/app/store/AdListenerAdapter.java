/*
 * Routes full-screen ad callbacks by kind, which is fixed by the constructor used. Kind 0 holds a
 * BillingStore and a list, and clears the store's rewardedAd when the ad is dismissed or fails to
 * show. Kind 1 holds an AbstractAdViewAdapter and a MediationInterstitialListener, and forwards
 * close and open events to the listener, passing the adapter.
 */
package app.store;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;

import java.util.ArrayList;

public final class AdListenerAdapter extends FullScreenContentCallback {
	public final int kind;
	public final Object target;
	public final Object payload;

	public AdListenerAdapter(BillingStore target, ArrayList payload) {
		super();
		kind = 0;
		this.target = target;
		this.payload = payload;
	}


	@Override
	public final void onAdDismissedFullScreenContent() {
		switch (kind){
		case 0:
			ArrayList payloads = (ArrayList)payload;
			// The ad is cleared only when the list's first element is that very object, so an ad
			// stored later is kept. An empty list clears nothing.
			if (payloads.size() > 0 && payloads.get(0) == ((BillingStore)target).rewardedAd)
				((BillingStore)target).rewardedAd = null;
			break;

		default:
			((MediationInterstitialListener)target).onAdClosed((AbstractAdViewAdapter)payload);
			break;
		}
	}

	@Override
	public void onAdFailedToShowFullScreenContent() {
		switch (kind) {
		case 0:
			ArrayList payloads = (ArrayList)payload;
			if (payloads.size() > 0 && payloads.get(0) == ((BillingStore)target).rewardedAd)
				((BillingStore)target).rewardedAd = null;
			break;
		default:
		}
	}

	@Override
	public final void onAdShowedFullScreenContent() {
		switch (kind){
		case 0:
			break;
		default:
			((MediationInterstitialListener)target).onAdOpened((AbstractAdViewAdapter)payload);
		}
	}

	public AdListenerAdapter(AbstractAdViewAdapter adapter, MediationInterstitialListener listener) {
		super();
		kind = 1;
		payload = adapter;
		target = listener;
	}
}
