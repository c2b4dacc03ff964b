// Stand-in for androidx.fragment: a cancel callback (a = cancel).
package androidx.fragment.app;

public interface e0_2 {
    void a();
}
