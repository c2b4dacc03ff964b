// Stand-in for Google Play services common: ApiException (a failed API call with its Status).
package com.google.android.gms.common.api;

public class j_2 extends Exception {
    public final Status status;

    public j_2(Status status) {
        super(status.statusCode + ": " + (status.statusMessage != null ? status.statusMessage : ""));
        this.status = status;
    }
}
