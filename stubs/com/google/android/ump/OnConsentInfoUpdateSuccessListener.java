// Stand-in for the UMP consent SDK: OnConsentInfoUpdateSuccessListener (DeferredAction kind 2 is the one).
package com.google.android.ump;

public interface OnConsentInfoUpdateSuccessListener {
    void onConsentInfoUpdateSuccess();
}
