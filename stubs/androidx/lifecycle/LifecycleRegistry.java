// Stand-in for androidx.lifecycle: LifecycleRegistry (no observers here, so an event reaches no one).
package androidx.lifecycle;

public class LifecycleRegistry {
    /**
     * Does nothing here, unlike AndroidX, which moves the state and notifies observers.
     */
    public void handleLifecycleEvent(Lifecycle.Event event) {
    }
}
