// Stand-in for androidx.appcompat Toolbar (P = its menu-item click listener, U = its expanded-view presenter).
package androidx.appcompat.widget;

public class Toolbar {
    public ClickListener P;
    public j.X0_2 U;

    public interface ClickListener {
        boolean a();
    }
}
