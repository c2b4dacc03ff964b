// Stand-in for AndroidX ViewCompat helpers (m = the view's Z).
package I;

import android.view.View;

public final class M_2 {
    public static float m(View view) {
        return view.getZ();
    }
}
