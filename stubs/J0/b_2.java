// Stand-in for Play Billing: BillingClientStateListener (a = setup finished, b = disconnected).
package J0;

public interface b_2 {
    void a(e billingResult);

    void b();
}
