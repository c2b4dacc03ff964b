package app.store;

import com.google.ads.mediation.AbstractAdViewAdapter;

import java.util.ArrayList;

/**
 * Kind 0 tracks a rewarded ad for BillingStore; kind 1 forwards open and close events with the ad
 * adapter.
 */
public final class AdListenerAdapter extends b1.l_2 {
	public final int kind;
	public final Object target;
	public final Object payload;

	public AdListenerAdapter(BillingStore target, ArrayList payload) {
		super();
		kind = 0;
		this.target = target;
		this.payload = payload;
	}

	private final void placeholder() {}

	@Override
	public final void a() {
		switch (kind){
		case 0:
			ArrayList payloads = (ArrayList)payload;
			// Cleared only while the field still holds this payload's ad, so an ad stored later is
			// kept.
			if (payloads.size() > 0 && payloads.get(0) == ((BillingStore)target).rewardedAd)
				((BillingStore)target).rewardedAd = null;
			break;

		default:
			((n1.m_2)target).onAdClosed((AbstractAdViewAdapter)payload);
			break;
		}
	}

	@Override
	public void b() {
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
	public final void c() {
		switch (kind){
		case 0:
			break;
		default:
			((n1.m_2)target).onAdOpened((AbstractAdViewAdapter)payload);
		}
	}

	public AdListenerAdapter(AbstractAdViewAdapter list, n1.m_2 list2) {
		super();
		kind = 1;
		payload = list;
		target = list2;
	}
}
