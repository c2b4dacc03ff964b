// Stand-in for Google Analytics for Firebase internals: the measurement service whose logger has one EventLogger per level.
package com.google.android.gms.measurement.internal;

public abstract class MeasurementLogHost {
    public abstract Loggers getLogger();

    public static class Loggers {
        public EventLogger debug;
        public EventLogger verbose;
        public EventLogger info;
        public EventLogger warning;
        public EventLogger clientWarning;
        public EventLogger serviceWarning;
        public EventLogger error;
        public EventLogger clientError;
        public EventLogger serviceError;
    }
}
