// Stand-in for an AndroidX entry ordered by b.
package o;

public final class f_2 {
    public int b;
}
