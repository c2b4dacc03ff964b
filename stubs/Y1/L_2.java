// Stand-in for Google Analytics for Firebase internals: the logger (w and t = two of its levels).
package Y1;

public abstract class L_2 {
    public Level w;
    public Level t;

    public interface Level {
        void a(Object arg1, String message, Object arg2);

        void c(String message, Object arg);
    }
}
