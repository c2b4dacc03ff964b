// Stand-in for androidx.appcompat CascadingMenuPopup (b = showing, r = shown menus, y = anchor view).
package i;

import android.view.View;

import java.util.ArrayList;

public abstract class e {
    public final ArrayList r = new ArrayList();
    public View y;

    public abstract boolean b();

    public abstract void dismiss();
}
