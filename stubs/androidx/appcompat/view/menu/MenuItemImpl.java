// Stand-in for androidx.appcompat MenuItemImpl.
package androidx.appcompat.view.menu;

public abstract class MenuItemImpl {
    public abstract boolean collapseActionView();
}
