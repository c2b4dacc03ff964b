// Stand-in for AndroidX RecyclerView (its LayoutManager and LayoutParams only).
package androidx.recyclerview.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class RecyclerView {
    /** The layout manager (height, paddings, children). */
    public abstract static class LayoutManager {
        private int mHeight;

        /**
         * Always 0 here because nothing sets mHeight; AndroidX returns the RecyclerView's height.
         */
        public int getHeight() {
            return mHeight;
        }

        public abstract int getPaddingBottom();

        public abstract int getPaddingTop();

        public abstract View getChildAt(int index);
    }

    /** The item layout params (mDecorInsets = the item decoration insets). */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public final Rect mDecorInsets = new Rect();

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
