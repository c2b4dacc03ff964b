// Stand-in for Mobile Ads internals: the ads logger.
package com.google.android.gms.ads.internal.util.client;

import android.util.Log;

public final class AdsLogger {
    public static void debug(String message) {
        Log.d("Ads", message);
    }

    public static void error(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
