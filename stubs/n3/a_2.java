// Stand-in for the Kotlin standard library: Function0 (b = invoke).
package n3;

public interface a_2 {
    Object b();
}
