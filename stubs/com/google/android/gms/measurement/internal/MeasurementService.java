// Stand-in for Google Analytics for Firebase internals: the measurement service (isDataCollectionEnabled,
// defaultDataCollection = the default flag, logger; checkInitialized = check a component was created).
package com.google.android.gms.measurement.internal;

public abstract class MeasurementService {
    public Boolean defaultDataCollection;
    public MeasurementLogger logger;

    public abstract boolean isDataCollectionEnabled();

    public static void checkInitialized(MeasurementLogger component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
