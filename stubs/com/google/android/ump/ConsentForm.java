// Stand-in for the UMP consent SDK: ConsentForm (showing it dismisses it at once with consent obtained).
package com.google.android.ump;

import android.app.Activity;

import com.google.android.gms.internal.consent_sdk.zzj;

public final class ConsentForm {
    private final zzj information;

    public ConsentForm(zzj information) {
        this.information = information;
    }

    public void show(Activity activity, OnConsentFormDismissedListener onDismissed) {
        // Shows no form, unlike UMP; consent is marked obtained at once.
        information.setConsentStatus(3);
        onDismissed.onConsentFormDismissed(null);
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
