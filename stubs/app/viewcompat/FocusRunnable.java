// Stand-in for an AndroidX Runnable that requests focus on a view.
package app.viewcompat;

import android.view.View;

public final class FocusRunnable implements Runnable {
    private final View view;

    public FocusRunnable(View view, int kind) {
        this.view = view;
    }

    @Override
    public void run() {
        view.requestFocus();
    }
}
