// Stand-in for the Kotlin standard library: CoroutineContext (the type only).
package e3;

public interface i_2 {
}
