// Stand-in for AndroidX RecyclerView.LayoutManager (height, paddings, children).
package app.recycler;

import android.view.View;

public abstract class AdLoadCallback {
    public int height;

    public abstract int getPaddingBottom();

    public abstract int getPaddingTop();

    public abstract View getChildAt(int index);
}
