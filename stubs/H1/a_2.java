// Stand-in for Google Play services Logger.
package H1;

import android.util.Log;

public final class a_2 {
    private final String tag;

    public a_2(String tag) {
        this.tag = tag;
    }

    public void a(String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }
}
