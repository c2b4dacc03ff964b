// Stand-in for the Kotlin standard library: UNINITIALIZED_VALUE (a = the marker of a lazy value not computed yet).
package app.kotlin;

public final class g_2 {
    public static final g_2 a = new g_2();
}
