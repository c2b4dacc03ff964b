// Stand-in for kotlinx.coroutines: Flow (the type only).
package kotlinx.coroutines.flow;

public interface Flow {
}
