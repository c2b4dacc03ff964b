// Stand-in for Google Analytics for Firebase internals: the measurement service (e = collection enabled, J = the default flag, r = its logger; d = check initialised).
package Y1;

public abstract class n0_2 {
    public Boolean J;
    public L_2 r;

    public abstract boolean e();

    public static void d(L_2 component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
