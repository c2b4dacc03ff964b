package app.store;

import tasks.UiTask;
import android.util.Log;

import java.util.ArrayList;

/**
 * On failure, it queues UI work and clears store.rewardedAd. On load, it keeps the ad in
 * loadedAds, makes it current, and attaches listener for full-screen events.
 */
public final class RewardedAdCallback extends s1.d_2 {
    public final BillingStore store;
    public final ArrayList loadedAds;
    public final b1.l_2 listener;

    public RewardedAdCallback(BillingStore billingStore, ArrayList arrayList, AdListenerAdapter rewardedAdListener) {
        this.store = billingStore;
        this.loadedAds = arrayList;
        this.listener = rewardedAdListener;
    }

    @Override
    public final void a(b1.m_2 error) {
        Log.d("Store", "loadRewardedAd - Failed " + error.toString());
        BillingStore billingStore = this.store;
        ((GameAppBase) billingStore.host).activity.runOnUiThread(new UiTask(this, 2));
        billingStore.rewardedAd = null;
    }

    @Override
    public final void b(Object obj) {
        s1.c_2 rewardedAd = (s1.c_2) obj;
        Log.d("Store", "loadRewardedAd - Loaded");
        this.loadedAds.add(rewardedAd);
        this.store.rewardedAd = rewardedAd;
        rewardedAd.setFullScreenContentCallback(this.listener);
    }
}
