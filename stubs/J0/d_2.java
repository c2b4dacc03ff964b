// Stand-in for Play Billing: BillingFlowParams.SubscriptionUpdateParams.
package J0;

public final class d_2 {
    public int a;
    public Object b;
    public Object c_3;

    public d_2(int kind) {
    }
}
