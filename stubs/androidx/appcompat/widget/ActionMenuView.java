// Stand-in for androidx.appcompat ActionMenuView (J = its item-click listener, E = its menu callback).
package androidx.appcompat.widget;

import app.menu.MenuCallback;

public class ActionMenuView {
    public Object J;
    public MenuCallback E;
}
