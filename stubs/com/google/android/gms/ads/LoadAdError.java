// Stand-in for Mobile Ads: LoadAdError.
package com.google.android.gms.ads;

public final class LoadAdError {
    public final int code;
    public final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Lists only Code and Message; Mobile Ads also adds Domain and Cause.
     */
    @Override
    public String toString() {
        return "{ \"Code\": " + code + ", \"Message\": \"" + message + "\" }";
    }
}
