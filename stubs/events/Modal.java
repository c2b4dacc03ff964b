// Stand-in for AndroidX ViewPropertyAnimatorListener (dismiss = end, suspend = cancel, resume = start).
package events;

public interface Modal {
    void dismiss();

    void suspend();

    void resume();
}
