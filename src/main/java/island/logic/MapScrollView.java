/*
 * Builds a scroll view from a GameScreen, passing 2 to the base constructor, then sizes it to the
 * full rect.
 */
package island.logic;

import app.store.ScrollableView;

/**
 * Holder of the expedition map in a dialog: a vertical scroll view that fills its parent and
 * takes the map as its one content child.
 */
public final class MapScrollView extends ScrollableView {

    public MapScrollView(GameScreen config) {
        super(config, 2);
        this.setFullRect();
    }
}
