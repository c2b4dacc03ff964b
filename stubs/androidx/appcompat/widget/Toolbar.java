// Stand-in for androidx.appcompat Toolbar (mOnMenuItemClickListener = its menu-item click listener, mExpandedMenuPresenter = its expanded-view presenter).
package androidx.appcompat.widget;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuItemImpl;

public class Toolbar {
    public OnMenuItemClickListener mOnMenuItemClickListener;
    public ExpandedActionViewMenuPresenter mExpandedMenuPresenter;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    /** The expanded action-view presenter (mCurrentExpandedItem = the expanded item). */
    public static class ExpandedActionViewMenuPresenter {
        public MenuItemImpl mCurrentExpandedItem;
    }
}
