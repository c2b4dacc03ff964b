// Stand-in for Play Billing: BillingFlowParams.ProductDetailsParams (a = product details, b = offer token).
package J0;

public final class c_2 {
    public final h_2 a;
    public final String b;

    public c_2(B2.e builder) {
        this.a = (h_2) builder.b;
        this.b = (String) builder.l;
    }
}
