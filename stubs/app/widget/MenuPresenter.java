// Stand-in for an androidx.appcompat menu presenter callback interface (no member is called).
package app.widget;

public interface MenuPresenter {
}
