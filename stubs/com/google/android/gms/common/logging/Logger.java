// Stand-in for Google Play services Logger.
package com.google.android.gms.common.logging;

import android.util.Log;

public final class Logger {
    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    /**
     * Logs every call at debug level, while the Play services Logger first checks that its tag is
     * loggable at that level.
     */
    public void d(String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }
}
