// Stand-in for Play Billing: BillingResult under its other name (responseCode, debugMessage); the same object as J0.e.
package billing;

public class BillingResult extends J0.e {
    public final int responseCode;
    public final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        super(responseCode, debugMessage);
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }
}
