// Stand-in for Mobile Ads: RewardedAd under its other name (load never succeeds: it reports a load failure).
package ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public abstract class RewardedAd extends com.google.android.gms.ads.rewarded.RewardedAd {
    /**
     * Always reports a load failure at once, unlike Mobile Ads, which loads asynchronously and can
     * succeed.
     */
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        callback.onAdFailedToLoad(new LoadAdError(3, "No ad to show."));
    }
}
