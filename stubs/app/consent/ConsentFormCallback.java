// Stand-in for the UMP consent SDK: OnConsentFormLoadFailureListener.
package app.consent;

public interface ConsentFormCallback {
    void onConsentFormLoadFailure(ConsentError error);
}
