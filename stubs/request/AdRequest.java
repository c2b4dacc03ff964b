// Stand-in for Mobile Ads: AdRequest (the same class as b1.g_2 under its other name).
package request;

public class AdRequest extends b1.g_2 {
    public AdRequest(Object builder) {
        super(builder);
    }
}
