// Stand-in for Mobile Ads: RewardedAdLoadCallback.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    /**
     * Takes Object here, whereas the Mobile Ads SDK passes a RewardedAd.
     */
    public void onAdLoaded(Object ad) {
    }
}
