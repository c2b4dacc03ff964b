// Stand-in for androidx.appcompat AppCompatSpinner (getInternalPopup / mPopup = its popup).
package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.Rect;
import android.widget.Spinner;

public class AppCompatSpinner extends Spinner {
    public SpinnerPopup mPopup;

    public AppCompatSpinner(Context context) {
        super(context);
    }

    public SpinnerPopup getInternalPopup() {
        return mPopup;
    }

    public interface SpinnerPopup {
        boolean isShowing();

        void show(int textDirection, int textAlignment);
    }

    /** The drop-down popup (mVisibleRect = visible rect, computeContentWidth = measure width). */
    public abstract static class DropdownPopup extends ListPopupWindow {
        public final Rect mVisibleRect = new Rect();

        public abstract void computeContentWidth();
    }
}
