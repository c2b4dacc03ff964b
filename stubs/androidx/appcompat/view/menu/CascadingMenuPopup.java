// Stand-in for androidx.appcompat CascadingMenuPopup (isShowing, mShowingMenus = shown menus, mShownAnchorView = anchor view).
package androidx.appcompat.view.menu;

import android.view.View;

import androidx.appcompat.widget.ListPopupWindow;

import java.util.ArrayList;

public abstract class CascadingMenuPopup {
    public final ArrayList mShowingMenus = new ArrayList();
    public View mShownAnchorView;

    public abstract boolean isShowing();

    public abstract void dismiss();

    /** A shown menu's record (window = its popup window). */
    public static class CascadingMenuInfo {
        public ListPopupWindow window;
    }
}
