// Stand-in for Google Play services common: ApiException (a failed API call with its Status).
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    protected final Status mStatus;

    public ApiException(Status status) {
        super(status.statusCode + ": " + (status.statusMessage != null ? status.statusMessage : ""));
        this.mStatus = status;
    }

    public int getStatusCode() {
        return mStatus.statusCode;
    }
}
