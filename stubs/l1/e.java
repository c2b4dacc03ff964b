// Stand-in for Mobile Ads: the ads logger.
package l1;

import android.util.Log;

public final class e {
    public static void b(String message) {
        Log.d("Ads", message);
    }

    public static void g(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
