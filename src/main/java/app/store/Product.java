/*
 * Describes one purchasable item. kind, id and count are fixed at construction, while option,
 * title, price and images start empty or null and are left to be assigned later.
 */
package app.store;

/**
 * One entry of the shop catalogue. kind 1 is a permanent purchase (acknowledged, restored as
 * "s_" + id), kind 2 a consumable that adds count to option, kind 3 a rewarded video that adds
 * count to option. title and price come from the store's product details.
 */
public final class Product {
    public final int kind;
    public final String id;
    public final int count;
    /**
     * Stays null until assigned, yet kinds 2 and 3 need it to know where count goes.
     */
    public OptionsVariable option = null;
    public String title = "";
    public String price = "";
    public GLTexture[] images = null;

    public Product(int kind, String id, int count) {
        this.kind = kind;
        this.id = id;
        this.count = count;
    }
}
