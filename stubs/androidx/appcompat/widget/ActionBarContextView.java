// Stand-in for androidx.appcompat ActionBarContextView (mVisibilityAnim = its visibility animation; superSetVisible and
// superSetVisibility set its visibility past its own override).
package androidx.appcompat.widget;

import android.content.Context;
import android.view.ViewGroup;

public abstract class ActionBarContextView extends ViewGroup {
    public Object mVisibilityAnim;

    public ActionBarContextView(Context context) {
        super(context);
    }

    /**
     * Both helpers make a virtual setVisibility call, so a subclass override still runs, unlike
     * AndroidX, which calls the super method directly.
     */
    public static void superSetVisible(ActionBarContextView view) {
        view.setVisibility(VISIBLE);
    }

    public static void superSetVisibility(ActionBarContextView view, int visibility) {
        view.setVisibility(visibility);
    }
}
