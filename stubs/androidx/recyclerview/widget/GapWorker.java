// Stand-in for AndroidX RecyclerView GapWorker (its Task: immediate, viewVelocity, distanceToItem, view).
package androidx.recyclerview.widget;

public final class GapWorker {
    public static final class Task {
        public boolean immediate;
        public int viewVelocity;
        public int distanceToItem;
        public Object view;
    }
}
