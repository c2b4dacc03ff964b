// Stand-in for AndroidX ViewCompat (viewMap = its per-view WeakHashMap).
package app.viewcompat;

import java.util.WeakHashMap;

public final class Event {
    public static final WeakHashMap viewMap = new WeakHashMap();
}
