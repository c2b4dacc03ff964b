// Stand-in for Google Analytics for Firebase internals: the measurement scion (a = its service, F = apply the data-collection state).
package Y1;

public abstract class I0_2 {
    public n0_2 a;

    public abstract void F();
}
