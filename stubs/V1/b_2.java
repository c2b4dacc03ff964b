// Stand-in for a Google Play services value pair compared by a, then b.
package V1;

public final class b_2 {
    public final int a;
    public final int b;

    public b_2(int a, int b) {
        this.a = a;
        this.b = b;
    }
}
