package app.store;

public final class LayerFlags {
    public boolean useTransitions;
    public boolean fadeCover;
    public boolean keepModalOnTop;
    public boolean removeCovered;
    public boolean chainCovered;
    public WidgetView[] extraScreens;

    /**
     * New pushes use transitions, fade a cover and keep a modal on top, with no extra screens.
     */
    public LayerFlags() {
        useTransitions = true;
        fadeCover      = true;
        keepModalOnTop = true;
        removeCovered  = false;
        chainCovered   = false;
        extraScreens   = null;
    }
}
