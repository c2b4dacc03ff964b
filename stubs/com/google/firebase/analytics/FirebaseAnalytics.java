// Stand-in for Firebase Analytics: FirebaseAnalytics (logs each event with android.util.Log; zza = its measurement SDK facade, none here).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.internal.measurement.zzdn;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public static zzdn zza(FirebaseAnalytics analytics) {
        return null;
    }

    public void logEvent(String name, Bundle params) {
        // Only writes to Logcat; Firebase Analytics queues the event for upload.
        Log.i("FirebaseAnalytics", "event " + name + (params == null ? "" : " " + params));
    }
}
