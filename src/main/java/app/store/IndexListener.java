package app.store;

/**
 * Callback with the chosen index; this interface sets no range on it.
 */
public interface IndexListener {
    void onSelected(int index);
}
