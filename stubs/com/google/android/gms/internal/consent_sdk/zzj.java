// Stand-in for the UMP consent SDK internals: ConsentInformation. Consent starts "required" (2)
// with a form available; the form, once shown, makes it "obtained" (3). Kept in the app's
// preferences, as the SDK keeps it.
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.ump.ConsentInformation.OnConsentInfoUpdateFailureListener;
import com.google.android.ump.ConsentInformation.OnConsentInfoUpdateSuccessListener;
import com.google.android.ump.ConsentRequestParameters;

public final class zzj {
    private final SharedPreferences preferences;

    zzj(Context context) {
        Context applicationContext = context.getApplicationContext();
        this.preferences = (applicationContext != null ? applicationContext : context).getSharedPreferences("consent_stand_in", Context.MODE_PRIVATE);
    }

    public int getConsentStatus() {
        return preferences.getInt("consent_status", 2);
    }

    public void setConsentStatus(int status) {
        preferences.edit().putInt("consent_status", status).apply();
    }

    public boolean isConsentFormAvailable() {
        return true;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params, OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        // Always reports success at once, ignoring its arguments, unlike the UMP SDK, which asks a
        // server and may call onFailure.
        onSuccess.onConsentInfoUpdateSuccess();
    }
}
