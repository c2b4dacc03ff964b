// Stand-in for androidx.appcompat ThemeUtils (theme colours and the state sets).
package widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

public final class ThemeColors {
    public static final int[] DISABLED_STATE = {-android.R.attr.state_enabled};
    public static final int[] FOCUSED_STATE = {android.R.attr.state_focused};
    public static final int[] PRESSED_STATE = {android.R.attr.state_pressed};
    public static final int[] CHECKED_STATE = {android.R.attr.state_checked};
    public static final int[] EMPTY_STATE = new int[0];

    public static int getColor(Context context, int attr) {
        TypedArray values = context.obtainStyledAttributes(new int[]{attr});
        try {
            return values.getColor(0, 0);
        } finally {
            values.recycle();
        }
    }

    public static ColorStateList getColorList(Context context, int attr) {
        TypedArray values = context.obtainStyledAttributes(new int[]{attr});
        try {
            return values.getColorStateList(0);
        } finally {
            values.recycle();
        }
    }

    public static int getDisabledColor(Context context, int attr) {
        ColorStateList list = getColorList(context, attr);
        // Without a colour list, returns the plain colour; AppCompat's ThemeUtils applies the
        // theme's disabledAlpha to it.
        return list != null ? list.getColorForState(DISABLED_STATE, list.getDefaultColor()) : getColor(context, attr);
    }
}
