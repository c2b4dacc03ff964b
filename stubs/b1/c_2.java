// Stand-in for Mobile Ads: AdListener (c = onAdFailedToLoad, e = onAdLoaded).
package b1;

public abstract class c_2 {
    public void c(m_2 error) {
    }

    public void e() {
    }
}
