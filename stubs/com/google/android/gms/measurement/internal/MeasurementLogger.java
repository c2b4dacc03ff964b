// Stand-in for Google Analytics for Firebase internals: the logger (debug and warning = two of its levels).
package com.google.android.gms.measurement.internal;

public abstract class MeasurementLogger {
    public EventLogger debug;
    public EventLogger warning;
}
