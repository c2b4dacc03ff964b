// Stand-in for Play Billing: QueryProductDetailsParams.Product.Builder under its renamed name.
package billing;

import app.billing.ProductEntry;

public final class LevelPattern {
    public String productId;
    public String productType;

    /**
     * No null check here; Play Billing's build throws when the id or type is missing.
     */
    public ProductEntry build() {
        return new ProductEntry(productId, productType);
    }
}
