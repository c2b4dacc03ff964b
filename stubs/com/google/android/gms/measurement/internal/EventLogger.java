// Stand-in for Google Analytics for Firebase: a log level's logger.
package com.google.android.gms.measurement.internal;

public interface EventLogger {
    void log(String message);

    void logWithArg(String message, Object arg);

    void logWithTwoArgs(Object arg1, String message, Object arg2);

    void logWithThreeArgs(String message, Object arg1, Object arg2, Object arg3);
}
