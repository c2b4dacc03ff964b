// Stand-in for Play Billing: the client options under their other renamed name (the same as billing.BillingOptions).
package purchase;

public class PurchaseConfig extends billing.BillingOptions {
    public PurchaseConfig(int kind) {
        super(kind);
    }
}
