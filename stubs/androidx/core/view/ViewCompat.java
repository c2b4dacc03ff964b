// Stand-in for AndroidX ViewCompat (getZ = the view's Z; sViewPropertyAnimatorMap = its per-view WeakHashMap).
package androidx.core.view;

import android.view.View;

import java.util.WeakHashMap;

public final class ViewCompat {
    public static final WeakHashMap sViewPropertyAnimatorMap = new WeakHashMap();

    public static float getZ(View view) {
        return view.getZ();
    }
}
