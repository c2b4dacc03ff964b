// Stand-in for Mobile Ads: AdView (a banner that never loads: each load reports a failure to its listener).
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /**
     * Always fails at once, unlike Mobile Ads, which loads asynchronously; the unit id and size
     * set above are ignored too.
     */
    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onAdFailedToLoad(new LoadAdError(3, "No ad to show."));
        }
    }
}
