// Stand-in for Play Billing: more BillingResult constants, under their renamed names.
package billing;

public final class BillingResults {
    public static final BillingResult NOT_READY = J0.s_2.j;
    public static final BillingResult TIMEOUT = J0.s_2.k;
    public static final BillingResult EMPTY_TOKEN = new BillingResult(5, "Invalid purchase token.");
    public static final BillingResult UNSUPPORTED = new BillingResult(-2, "Client does not support acknowledging purchases.");
}
