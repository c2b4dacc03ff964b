// Stand-in for androidx.appcompat StandardMenuPopup (isShowing, mPopup = its popup window, mShownAnchorView = anchor view).
package androidx.appcompat.view.menu;

import android.view.View;

import androidx.appcompat.widget.ListPopupWindow;

public abstract class StandardMenuPopup {
    public ListPopupWindow mPopup;
    public View mShownAnchorView;

    public abstract boolean isShowing();

    public abstract void dismiss();
}
