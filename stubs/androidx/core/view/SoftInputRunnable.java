// Stand-in for the AndroidX Runnable that the software keyboard controller posts to a view to show the keyboard
// (here it only requests focus).
package androidx.core.view;

import android.view.View;

public final class SoftInputRunnable implements Runnable {
    private final View view;

    public SoftInputRunnable(View view, int kind) {
        this.view = view;
    }

    @Override
    public void run() {
        view.requestFocus();
    }
}
