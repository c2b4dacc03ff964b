// Stand-in for AndroidX ViewCompat (a = its per-view WeakHashMap).
package I;

import java.util.WeakHashMap;

public final class Y_2 {
    public static final WeakHashMap a = new WeakHashMap();
}
