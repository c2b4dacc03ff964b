// Stand-in for the UMP consent SDK: OnConsentFormDismissedListener (onConsentResolved = the form was dismissed).
package consent;

public interface ConsentListener {
    void onConsentResolved();
}
