// Stand-in for androidx.appcompat ListPopupWindow (H = modal, d = show, dismiss).
package j;

public abstract class ListPopupWindow {
    public boolean H;

    public abstract void d();

    public abstract void dismiss();
}
