// Stand-in for Mobile Ads: AdRequest (built from its builder).
package b1;

public class g_2 {
    public g_2(Object builder) {
    }
}
