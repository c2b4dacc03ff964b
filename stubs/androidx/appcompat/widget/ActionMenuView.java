// Stand-in for androidx.appcompat ActionMenuView (mOnMenuItemClickListener = its item-click listener, mMenuBuilderCallback = its menu callback).
package androidx.appcompat.widget;

import androidx.appcompat.view.menu.MenuBuilder;

public class ActionMenuView {
    public Object mOnMenuItemClickListener;
    public MenuBuilder.Callback mMenuBuilderCallback;
}
