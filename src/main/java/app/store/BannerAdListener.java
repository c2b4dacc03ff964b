/*
 * Receives the banner ad's load result for MainActivity, logs it and reports it as an analytics
 * event. On success it records the load in adsRequested and shows the banner in place of the
 * placeholder when adsReady is already set.
 */
package app.store;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.ralbenex.treasureisland.MainActivity;

public final class BannerAdListener extends AdListener {
    public final MainActivity activity;

    public BannerAdListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        // A failed load leaves adsRequested and both views as they were.
        Log.e("MainActivity", "Google onAdFailedToLoad: " + error);
        this.activity.logAnalyticsEvent("adinit_start_failed");
    }

    @Override
    public final void onAdLoaded() {
        Log.d("MainActivity", "Google onAdLoaded");
        // Marks the ad as loaded. The banner replaces the placeholder now only if ads are already
        // enabled. Otherwise the readiness action swaps them later.
        this.activity.adsRequested = true;
        if (this.activity.adsReady) {
            this.activity.adView.setVisibility(View.VISIBLE);
            this.activity.bannerImage.setVisibility(View.GONE);
        }

        this.activity.logAnalyticsEvent("adinit_start_ok");
    }
}
