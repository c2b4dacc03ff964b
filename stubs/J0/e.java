// Stand-in for Play Billing: BillingResult (a = response code, b = debug message). Every result the
// stand-in makes is a billing.BillingResult, which is this class under its other field names.
package J0;

public class e {
    public final int a;
    public final String b;

    protected e(int responseCode, String debugMessage) {
        this.a = responseCode;
        this.b = debugMessage;
    }
}
