/*
 * Lets one of two reads from a FirebaseAnalytics instance run as a Callable. The constructor's
 * kind picks which method of the object returned by FirebaseAnalytics.zza gets called.
 */
package analytics;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.concurrent.Callable;

public final class AnalyticsCallable implements Callable {
    public final int kind;
    public final FirebaseAnalytics analytics;

    public AnalyticsCallable(FirebaseAnalytics firebaseAnalytics, int kind) {
        this.kind = kind;
        this.analytics = firebaseAnalytics;
    }

    @Override
    public final Object call() {
        // Only kind 0 calls zzc. Every other value, including negative ones, falls to the default
        // branch and calls zze.
        switch (this.kind) {
            case 0:
                return FirebaseAnalytics.zza(this.analytics).zzc();
            default:
                return FirebaseAnalytics.zza(this.analytics).zze();
        }
    }
}
