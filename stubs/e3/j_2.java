// Stand-in for the Kotlin standard library: EmptyCoroutineContext (a = the instance).
package e3;

public final class j_2 implements i_2 {
    public static final j_2 a = new j_2();

    @Override
    public String toString() {
        return "EmptyCoroutineContext";
    }
}
