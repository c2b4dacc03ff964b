// Stand-in for the UMP consent SDK: ConsentForm (showing it dismisses it at once with consent obtained).
package com.google.android.ump;

import android.app.Activity;

import com.google.android.gms.internal.consent_sdk.zzj;

import consent.ConsentListener;

public final class ConsentForm {
    private final zzj information;

    public ConsentForm(zzj information) {
        this.information = information;
    }

    public void show(Activity activity, ConsentListener onDismissed) {
        information.setConsentStatus(3);
        onDismissed.onConsentResolved();
    }
}
