// Stand-in for a library helper inlined into the billing flow (v takes a value that is not used further and does nothing with it).
package e0;

public final class a_2 {
    public static void v(Object value) {
    }
}
