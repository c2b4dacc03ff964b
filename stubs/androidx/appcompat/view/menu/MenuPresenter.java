// Stand-in for androidx.appcompat MenuPresenter (its Callback type only; no member is called).
package androidx.appcompat.view.menu;

public interface MenuPresenter {
    interface Callback {
    }
}
