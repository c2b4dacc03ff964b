// Stand-in for androidx.appcompat MenuBuilder (the type and its Callback only).
package androidx.appcompat.view.menu;

import android.view.MenuItem;

public class MenuBuilder {
    public interface Callback {
        boolean onMenuItemSelected(MenuBuilder menu, MenuItem item);

        void onMenuModeChange(MenuBuilder menu);
    }
}
