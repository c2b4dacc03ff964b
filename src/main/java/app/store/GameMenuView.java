/*
 * Full-rect node group with its own fill colour that hosts a root node. It pushes itself as screen
 * layer 5 and forwards a stored back event. Its fade timing and chained animations come from the
 * root's dialog transitions, looked up by mode.
 */
package app.store;

import java.util.ArrayList;

/**
 * Shows rootNode inside a vertical ScrollableView as screen state 5, and turns the root's
 * transitions into plain transitions of this view's own.
 */
public final class GameMenuView extends NodeGroup {

    public InputEvent backEvent = null;
    public boolean active = true;
    public boolean keepModalOnTop = true;

    public final WidgetView rootNode;

    public GameMenuView(GameAppBase owner, NodeGroup rootNode) {
        super(owner);
        this.rootNode = rootNode;
        this.setFullRect();

        LayoutState style = new LayoutState();
        style.fillColor = -1073741824;
        this.setNormalStyle(style);
    }

    @Override
    public final Animation getScreenTransition(int endFlagMask) {
        // An inactive view, or a root with no transition for this mask, gets no screen animation.
        if (!this.active) return null;
        Animation rootAnim = this.rootNode.getDialogTransition(endFlagMask);
        if (rootAnim == null) {
            return null;
        }
        long duration = rootAnim.timeInMsec;

        // Masks 1 and 3 map to colorMode 3, and masks 2 and 4 map to colorMode 2, both lasting as
        // long as the root's own animation; any other mask falls through to null.
        switch(endFlagMask) {
            case 1:
            case 3:
                Animation fadeIn = new Animation(duration);
                fadeIn.colorMode = 3;
                return fadeIn;

            case 2:
            case 4:
                Animation fadeOut = new Animation(duration);
                fadeOut.colorMode = 2;
                return fadeOut;
        }

        return null;
    }

    @Override
    public final boolean handleEvent(InputEvent e) {
        // Children and the base class see the event first, and the back event is sent only when
        // nothing has consumed it.
        if (super.handleEvent(e)) return true;

        // on release of touch -100, hand over a copy of the stored event
        if (InputEvent.isRelease(e) && e.touchId == -100) {
            InputEvent back = this.backEvent;
            if (back != null) {
                // Each press queues a fresh copy, never the stored instance itself, so the same
                // event can be sent again on later presses.
                this.owner.enqueueMessage(back.clone());
                return true;
            }
        }

        return false;
    }

    public final void showMenu() {
        // wrap node in a scrolling view
        ScrollableView container = new ScrollableView(this.owner, 2);
        // The container is built with 2, which the class comment describes as vertical; the scroll
        // bar colour is given as ARGB hex.
        container.addScrollBar(0.0f, 0.0f, 0xFF444444);

        WidgetView rootNode = container.addChild(this.rootNode);
        rootNode.setFullRect();
        this.addChild(rootNode);

        LayerFlags flags = new LayerFlags();
        flags.fadeCover = false;
        flags.keepModalOnTop = keepModalOnTop;
        this.owner.pushScreen(this, 5, flags);
    }

    @Override
    public final void onTransition(int mode) {
        ArrayList pending = this.animations;
        int pos = pending.size();
        // With no pending animations there is nothing to chain onto, and get(pos - 1) would be out
        // of range.
        if (pos == 0) {
            return;
        }

        WidgetView rootNode = this.rootNode;
        Animation rootTransition = rootNode.getDialogTransition(mode);
        if (rootTransition == null) return;

        // chain the root transition after the last pending one
        rootTransition.timeSource = (Animation) pending.get(pos - 1);
        rootNode.addAnimation(rootTransition);
    }

}
