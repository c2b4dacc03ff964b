// Stand-in for the UMP consent SDK: UserMessagingPlatform (its form-load listeners only; QueryBuilder kind 10 is the success one).
package com.google.android.ump;

public final class UserMessagingPlatform {
    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }
}
