// Stand-in for the UMP consent SDK: OnConsentInfoUpdateFailureListener.
package app.consent;

public interface ConsentInfoCallback {
    void onConsentInfoUpdateFailure(ConsentError error);
}
