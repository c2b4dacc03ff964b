// Stand-in for Mobile Ads: AdRequest (built from its builder).
package com.google.android.gms.ads;

public class AdRequest {
    /**
     * Ignores the builder, unlike Mobile Ads, which keeps its settings.
     */
    public AdRequest(Object builder) {
    }
}
