// Stand-in for androidx.appcompat ResourceManagerInternal (getDrawable, createFilter).
package widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

public class DrawableHelper {
    /**
     * Plain lookup, unlike AppCompat's, which also tints and caches.
     */
    public Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }

    public static PorterDuffColorFilter createFilter(int color, PorterDuff.Mode mode) {
        return new PorterDuffColorFilter(color, mode);
    }
}
