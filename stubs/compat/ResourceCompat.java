// Stand-in for AndroidX ContextCompat / ResourcesCompat (getColorStateList).
package compat;

import android.content.Context;
import android.content.res.ColorStateList;

public final class ResourceCompat {
    public static ColorStateList getColorStateList(Context context, int resId) {
        return context.getColorStateList(resId);
    }
}
