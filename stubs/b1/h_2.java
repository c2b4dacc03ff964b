// Stand-in for Mobile Ads: AdSize (a = width dp, b = height dp, d = anchored full-width flag).
package b1;

public final class h_2 {
    public static final h_2 i = new h_2(320, 50);
    public static final h_2 j = new h_2(0, 0);

    public final int a;
    public final int b;
    public boolean d;

    public h_2(int width, int height) {
        this.a = width;
        this.b = height;
    }
}
