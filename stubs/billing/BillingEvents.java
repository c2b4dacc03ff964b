// Stand-in for Play Billing: the billing log-event factory under its renamed name.
package billing;

public final class BillingEvents {
    public static Object create(int eventType, int operation, BillingResult result) {
        return J0.q_2.a(eventType, operation, result);
    }
}
