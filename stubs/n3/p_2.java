// Stand-in for the Kotlin standard library: Function2 (a suspending block; the type only).
package n3;

public interface p_2 {
}
