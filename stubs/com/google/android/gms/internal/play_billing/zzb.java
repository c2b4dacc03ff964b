// Stand-in for Play Billing internals: BillingHelper (logging and reading response bundles).
package com.google.android.gms.internal.play_billing;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public final class zzb {
    public static void zzk(String tag, String message) {
        Log.w(tag, message);
    }

    public static void zzl(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    public static int zzb(Bundle bundle, String tag) {
        // A bundle without RESPONSE_CODE gives 6 here; Play Billing's helper treats a missing code
        // as 0, success.
        return bundle == null ? 6 : bundle.getInt("RESPONSE_CODE", 6);
    }

    public static String zzg(Bundle bundle, String tag) {
        return bundle == null ? "" : bundle.getString("DEBUG_MESSAGE", "");
    }

    public static J0.e zze(Intent intent, String tag) {
        Bundle extras = intent == null ? null : intent.getExtras();
        return J0.s_2.a(zzb(extras, tag), zzg(extras, tag));
    }
}
