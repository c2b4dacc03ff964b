// Stand-in for Google Analytics for Firebase: the measurement service whose logger has one EventLogger per level.
package app.measurement;

public abstract class Direction {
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
