// Stand-in for Google Analytics for Firebase internals: the measurement frontend (service = its measurement service,
// applyDataCollectionState = apply the data-collection state).
package com.google.android.gms.measurement.internal;

public abstract class MeasurementFrontend {
    public MeasurementService service;

    public abstract void applyDataCollectionState();
}
