// Stand-in for androidx.appcompat ActionBarContextView (o = its visibility animation; a/b set its visibility).
package androidx.appcompat.widget;

import android.content.Context;
import android.view.ViewGroup;

public abstract class ActionBarContextView extends ViewGroup {
    public Object o;

    public ActionBarContextView(Context context) {
        super(context);
    }

    public static void a(ActionBarContextView view) {
        view.setVisibility(VISIBLE);
    }

    public static void b(ActionBarContextView view, int visibility) {
        view.setVisibility(visibility);
    }
}
