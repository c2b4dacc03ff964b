/*
 * Adapts the MeasurementApi interface onto a zzdn instance. Each interface method passes its
 * arguments unchanged to one delegate method and returns that method's result, and the class keeps
 * no state besides the delegate.
 */
package analytics;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzdn;
import com.google.android.gms.measurement.internal.MeasurementApi;

import java.util.List;
import java.util.Map;

public final class AnalyticsBridge implements MeasurementApi {
    /**
     * Fixed at construction; every call below goes through it.
     */
    public final zzdn delegate;

    public AnalyticsBridge(zzdn delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void logEvent(String origin, String name, Bundle bundle) {
        this.delegate.zza(origin, name, bundle);
    }

    @Override
    public final List getConditionalUserProperties(String origin, String name) {
        // Several delegate methods share the name zza and are told apart only by their parameter
        // lists, so changing an argument's type in any of these forwards can silently select a
        // different overload.
        return this.delegate.zza(origin, name);
    }

    @Override
    public final Map getUserProperties(String origin, String name, boolean include) {
        return this.delegate.zza(origin, name, include);
    }

    @Override
    public final void setConditionalUserProperty(String origin, String name, Bundle bundle) {
        this.delegate.zzb(origin, name, bundle);
    }

    @Override
    public final int getMaxUserProperties(String origin) {
        return this.delegate.zza(origin);
    }

    @Override
    public final void setUserId(String value) {
        this.delegate.zzb(value);
    }

    @Override
    public final void setCurrentScreen(String value) {
        this.delegate.zzc(value);
    }

    @Override
    public final String getAppInstanceId() {
        return this.delegate.zzf();
    }

    @Override
    public final String getAppIdOrigin() {
        return this.delegate.zzg();
    }

    @Override
    public final String getGmpAppId() {
        return this.delegate.zzh();
    }

    @Override
    public final String getCurrentScreenName() {
        return this.delegate.zzi();
    }

    @Override
    public final long getCurrentTime() {
        // Calls the no-argument zza overload, unlike the other forwards that call zza with
        // arguments.
        return this.delegate.zza();
    }

    @Override
    public final void setDefaultEventParameters(Bundle bundle) {
        this.delegate.zza(bundle);
    }
}
