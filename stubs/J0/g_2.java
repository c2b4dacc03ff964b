// Stand-in for Play Billing: ProductDetails.OneTimePurchaseOfferDetails (a = formatted price, b = offer token).
package J0;

public final class g_2 {
    public String a;
    public String b;
}
