// Stand-in for androidx.appcompat's default tint mode.
package widget;

import android.graphics.PorterDuff;

public final class TintDefaults {
    public static final PorterDuff.Mode DEFAULT_MODE = PorterDuff.Mode.SRC_IN;
}
