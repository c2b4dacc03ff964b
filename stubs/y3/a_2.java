// Stand-in for kotlinx.coroutines: a Flow type (the type only).
package y3;

public interface a_2 {
}
