// Stand-in for AndroidX CancellationSignal.OnCancelListener.
package app.listener;

public interface Listener {
    void onCancel();
}
