// Stand-in for the UMP consent SDK: OnConsentFormLoadSuccessListener (QueryBuilder kind 10 is the one).
package com.google.android.ump;

public interface OnConsentFormLoadSuccessListener {
    void onConsentFormLoadSuccess(ConsentForm form);
}
