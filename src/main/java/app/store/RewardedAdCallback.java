/*
 * Receives the result of a rewarded-ad load for a BillingStore. A failure schedules UiTask kind 2
 * on the UI thread and clears store.rewardedAd. A success appends the ad to loadedAds, makes it
 * the store's current ad and attaches the full-screen listener, so that listener receives the show
 * events.
 */
package app.store;

import tasks.UiTask;
import android.util.Log;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.ArrayList;

public final class RewardedAdCallback extends RewardedAdLoadCallback {
    public final BillingStore store;
    public final ArrayList loadedAds;
    public final FullScreenContentCallback listener;

    public RewardedAdCallback(BillingStore billingStore, ArrayList arrayList, AdListenerAdapter rewardedAdListener) {
        this.store = billingStore;
        this.loadedAds = arrayList;
        this.listener = rewardedAdListener;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        Log.d("Store", "loadRewardedAd - Failed " + error.toString());
        BillingStore billingStore = this.store;
        ((GameAppBase) billingStore.host).activity.runOnUiThread(new UiTask(this, 2));
        billingStore.rewardedAd = null;
    }

    @Override
    public final void onAdLoaded(Object ad) {
        RewardedAd rewardedAd = (RewardedAd) ad;
        Log.d("Store", "loadRewardedAd - Loaded");
        this.loadedAds.add(rewardedAd);
        this.store.rewardedAd = rewardedAd;
        rewardedAd.setFullScreenContentCallback(this.listener);
    }
}
