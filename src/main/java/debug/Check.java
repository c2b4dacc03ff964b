/*
 * Reports a failed check in up to three steps. An error log line is always written, a stack trace
 * is logged only after enableLogging, and a per-message counter is kept in shared preferences once
 * activity is set.
 */
package debug;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Assertion helper that never throws. A failed check is written to the log and recorded in the
 * shared preferences under "ASSERT" + message with its count, so the debug screen can list it.
 */
public final class Check
{
    /** Set by the activity; records are skipped while it is null. */
    public static Activity activity;
    private static boolean loggingEnabled = false;

    private Check()
    {
    }

    public static void verify(String message, boolean condition)
    {
        if (condition)
            return;
        Log.e("Check", "Check failed: " + message);
        if (loggingEnabled)
            Log.e("Check", message, new Throwable());
        Activity context = activity;
        if (context == null)
            return;
        // The preferences file is named after the package and opened with mode 0, and each
        // distinct message gets its own counter key.
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), 0);
        String key = "ASSERT" + message;
        // A missing key reads as 0, so the first failure stores 1 and the third failure of the
        // same message stores 3.
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }

    /** Start-up sanity check: the activity must have been set before the game starts. */
    public static void verify()
    {
        verify("Check.activity", activity != null);
    }

    /** From now on a failed check also logs the stack that led to it. */
    public static void enableLogging()
    {
        loggingEnabled = true;
    }
}
