// Stand-in for AndroidX AccessibilityViewCommand (perform = run the command on a view).
package app.accessibility;

import android.view.View;

public interface Filter {
    boolean perform(View view);
}
