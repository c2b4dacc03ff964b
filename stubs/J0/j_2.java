// Stand-in for Play Billing: QueryProductDetailsParams.Product.Builder (b = product id, c = product type, a() = build).
package J0;

import app.billing.ProductEntry;

public final class j_2 {
    public String b;
    public String c;

    /**
     * No null check here; Play Billing's build throws when the id or type is missing.
     */
    public ProductEntry a() {
        return new ProductEntry(b, c);
    }
}
