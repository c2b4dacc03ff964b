// Stand-in for Mobile Ads: AdRequest (the same class as com.google.android.gms.ads.AdRequest under its other name).
package request;

public class AdRequest extends com.google.android.gms.ads.AdRequest {
    public AdRequest(Object builder) {
        super(builder);
    }
}
