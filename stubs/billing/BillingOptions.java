// Stand-in for Play Billing: the client options (pending purchases enabled).
package billing;

public class BillingOptions {
    public BillingOptions(int kind) {
    }
}
