// Stand-in for AndroidX ColorUtils (blend = composite a colour over another).
package color;

import android.graphics.Color;

public final class ColorUtils {
    public static int blend(int foreground, int background) {
        float fa = Color.alpha(foreground) / 255f;
        float ba = Color.alpha(background) / 255f;
        float a = fa + ba * (1 - fa);
        if (a == 0) {
            return 0;
        }
        int r = (int) ((Color.red(foreground) * fa + Color.red(background) * ba * (1 - fa)) / a);
        int g = (int) ((Color.green(foreground) * fa + Color.green(background) * ba * (1 - fa)) / a);
        int b = (int) ((Color.blue(foreground) * fa + Color.blue(background) * ba * (1 - fa)) / a);
        return Color.argb((int) (a * 255), r, g, b);
    }
}
