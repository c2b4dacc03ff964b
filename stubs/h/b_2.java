// Stand-in for an androidx.appcompat click target (a = its click action).
package h;

public interface b_2 {
    void a();
}
