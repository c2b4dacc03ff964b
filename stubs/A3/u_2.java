// Stand-in for Play Billing: QueryPurchasesParams (built from a C2.f_2 builder).
package A3;

public final class u_2 {
    public final String productType;

    public u_2(C2.f_2 builder) {
        this.productType = builder.a;
    }
}
