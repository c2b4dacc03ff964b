// Stand-in for androidx.appcompat AppCompatSpinner's drop-down popup (Q = its anchor view, O = visible rect, s = measure width).
package j;

import android.graphics.Rect;
import android.view.View;

public abstract class N_2 extends ListPopupWindow {
    public View Q;
    public final Rect O = new Rect();

    public abstract void s();
}
