// Stand-in for the UMP consent SDK internals: UserMessagingPlatform's entry (zzb = the consent information, zzc = the form loader).
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.UserMessagingPlatform.OnConsentFormLoadFailureListener;
import com.google.android.ump.UserMessagingPlatform.OnConsentFormLoadSuccessListener;

public final class zza {
    private final zzj information;

    private zza(Context context) {
        this.information = new zzj(context);
    }

    public static zza zza(Context context) {
        return new zza(context);
    }

    public zzj zzb() {
        return information;
    }

    public FormLoader zzc() {
        return new FormLoader();
    }

    public final class FormLoader {
        public void zzb(OnConsentFormLoadSuccessListener onLoaded, OnConsentFormLoadFailureListener onFailed) {
            // Always succeeds at once here, unlike the UMP SDK, whose form load can fail.
            onLoaded.onConsentFormLoadSuccess(new ConsentForm(information));
        }
    }
}
