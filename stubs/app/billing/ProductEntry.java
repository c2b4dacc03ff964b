// Stand-in for Play Billing: QueryProductDetailsParams.Product (id and type of one product asked).
package app.billing;

public final class ProductEntry {
    private final String id;
    public final String type;

    public ProductEntry(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }
}
