// Stand-in for androidx.appcompat StandardMenuPopup (b = showing, r = its popup window, w = anchor view).
package i;

import android.view.View;

public abstract class B_2 {
    public j.ListPopupWindow r;
    public View w;

    public abstract boolean b();

    public abstract void dismiss();
}
