// Stand-in for AndroidX ViewPropertyAnimatorListener (its three callbacks, here without the view).
package androidx.core.view;

public interface ViewPropertyAnimatorListener {
    void onAnimationEnd();

    void onAnimationCancel();

    void onAnimationStart();
}
