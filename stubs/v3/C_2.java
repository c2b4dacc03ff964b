// Stand-in for a library logger (d = log an error with its cause).
package v3;

import android.util.Log;

public final class C_2 {
    public static void d(Object tag, String message, Throwable error) {
        Log.e(String.valueOf(tag), message, error);
    }
}
