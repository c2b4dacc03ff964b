package app.store;

public final class LayerFlags {
    public boolean visible;
    public boolean enabled;
    public boolean clickable;
    public boolean locked;
    public boolean dirty;
    public WidgetView[] children;

    /**
     * New layers are visible, enabled and clickable, unlocked and clean, with no children.
     */
    public LayerFlags() {
        visible   = true;
        enabled   = true;
        clickable = true;
        locked    = false;
        dirty     = false;
        children  = null;
    }
}
