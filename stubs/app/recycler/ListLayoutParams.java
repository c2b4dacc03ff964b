// Stand-in for AndroidX RecyclerView.LayoutParams (_rect = the item decoration insets).
package app.recycler;

import android.graphics.Rect;
import android.view.ViewGroup;

public class ListLayoutParams extends ViewGroup.MarginLayoutParams {
    public final Rect _rect = new Rect();

    public ListLayoutParams(int width, int height) {
        super(width, height);
    }
}
