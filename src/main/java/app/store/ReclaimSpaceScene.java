/*
 * Holds the scene's fixed kind and a progress label reference that starts null, so progressLabel
 * must be set before progress is written.
 */
package app.store;

/**
 * The modal scene shown while the data of an older install is migrated. progressLabel is the text label
 * that the migration writes its progress to; the migration closes the scene when it ends.
 */
public final class ReclaimSpaceScene extends NodeGroup {
    public final int kind;
    public WidgetView progressLabel;

    public ReclaimSpaceScene(GameAppBase owner, int kind) {
        super(owner);
        this.kind = kind;
        this.progressLabel = null;
    }
}
