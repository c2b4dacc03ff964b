package app.store;

/**
 * Mutable holder for a single int value.
 */
public final class IntBox {
    /**
     * Starts at 0; callers read and write it directly.
     */
    public int value;
}
