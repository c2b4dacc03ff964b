// Stand-in for Mobile Ads: FullScreenContentCallback (dismissed, failed to show, showed).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    /**
     * Takes no AdError here, unlike Mobile Ads.
     */
    public void onAdFailedToShowFullScreenContent() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
