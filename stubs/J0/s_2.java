// Stand-in for Play Billing: the BillingResult constants (a = OK) and a(code, message).
package J0;

import billing.BillingResult;

public final class s_2 {
    public static final BillingResult a = new BillingResult(0, "");
    public static final BillingResult f = new BillingResult(-2, "Client does not support extra params.");
    public static final BillingResult j = new BillingResult(-1, "Service connection is disconnected.");
    public static final BillingResult k = new BillingResult(-3, "Timeout communicating with service.");
    public static final BillingResult l = new BillingResult(-2, "Client does not support subscriptions.");
    public static final BillingResult m = new BillingResult(-2, "Client does not support multi-item purchases.");
    public static final BillingResult n = new BillingResult(-2, "Client does not support offer id tokens.");
    public static final BillingResult o = new BillingResult(-2, "Client does not support ProductDetails.");
    public static final BillingResult q = new BillingResult(5, "No valid purchases updated listener.");

    public static BillingResult a(int responseCode, String debugMessage) {
        return new BillingResult(responseCode, debugMessage);
    }
}
