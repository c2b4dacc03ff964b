// Stand-in for Mobile Ads: FullScreenContentCallback (a = dismissed, b = failed to show, c = showed).
package b1;

public abstract class l_2 {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }
}
