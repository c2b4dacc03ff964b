/*
 * A node group whose payload and overrides depend on mode. Mode 0 wraps a Layout: computeRect
 * feeds the new frame into it, getChildBounds maps each child's gridRect through it, and translate
 * adds the offset to its shift. Mode 3 drives a SlotMachine from touches, and mode 2 bumps a
 * GameScreen option after each click. The setters and setPercentLabel cast payload directly, so
 * they need a Layout or TextLabel payload respectively.
 */
package app.store;

import island.logic.GameScreen;
import island.logic.ReelView;
import island.logic.SlotMachine;

public class WidgetWrapper extends NodeGroup {
    public final int mode;
    public Object payload;

    /**
     * Leaves payload null; it must be set before any method that casts it runs.
     */
    public WidgetWrapper(GameAppBase owner, int mode) {
        super(owner);
        this.mode = mode;
    }

    @Override
    public void onTouchDown() {
        switch (mode) {
            case 3:
                SlotMachine machine = (SlotMachine) payload;

                // A negative pendingWin means no spin is running. Once it reaches 3, touches are
                // ignored.
                int next = machine.pendingWin;
                ReelView[] reels = machine.reels;
                // first touch starts all three reels, each later touch stops the next one
                if (next < 0) {
                    machine.pendingWin = 0;
                    for (next = 0; next < 3; ++next) {
                        ReelView reel = reels[next];
                        reel.state = 2;
                        reel.lastTime = reel.owner.lastFrameTime;
                    }
                    // Starting a spin costs one coin, and the counter shows the new balance.
                    machine.game.coinsOption.increment(-1);
                    long count = machine.game.coinsOption.getInt();
                    machine.counter.value = count;
                } else if (next < 3) {
                    // Example: after a start pendingWin is 0, so touches stop reels 0, 1 and 2 in
                    // turn and leave it at 3.
                    ReelView reel = reels[next];
                    reel.state = 3;
                    reel.lastTime = reel.owner.lastFrameTime;
                    ++next;
                    machine.pendingWin = next;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void postClick(InputEvent event) {
        switch (mode) {
            // The option is incremented, then control falls through so the base click handling
            // also runs.
            case 2:
                ((GameScreen) payload).changeGameOption.increment(1);
            default:
                super.postClick(event);
        }
    }

    public void setMargins(float left, float top, float right, float bottom) {
        Layout layout = (Layout) payload;
        layout.marginLeft = left;
        layout.marginTop = top;
        layout.marginRight = right;
        layout.marginBottom = bottom;
    }

    @Override
    public void computeRect() {
        switch (mode) {
            case 0:
                super.computeRect();
                Rect rect = frame.clone();
                Layout layout = (Layout) payload;
                layout.rect = rect;
                // The fresh frame already holds any earlier translation.
                layout.shift = new PointF();
                layout.update();
                break;
            default:
                super.computeRect();
        }
    }

    @Override
    public Rect getChildBounds(WidgetView child) {
        Rect rect;
        switch (mode) {
            case 0:
                // A child without a grid rect gets the whole group's frame.
                rect = child.gridRect;
                if (rect != null) {
                    Layout layout = (Layout) payload;
                    // Right and bottom edges lose the difference between scale and cell size; for
                    // example a scale.x of 0.1 and a cellSize.x of 0.09 trim 0.01 off the right
                    // edge.
                    return new Rect(layout.mapX(rect.left), layout.mapY(rect.top), layout.mapX(rect.right) - (layout.scale.x - layout.cellSize.x), layout.mapY(rect.bottom) - (layout.scale.y - layout.cellSize.y));
                } else {
                    return frame.clone();
                }
            default:
                return super.getChildBounds(child);
        }
    }

    @Override
    public void translate(float x, float y) {
        switch (mode) {
            case 0:
                // The same offset is added to the layout's shift, which computeRect resets to
                // zero.
                super.translate(x, y);
                ((Layout) payload).shift.offset(x, y);
                return;
            default:
                super.translate(x, y);
        }
    }

    public void setGridSize(PointF size) {
        Layout layout = (Layout) payload;
        layout.gridSize = size;
    }

    public void setCellGap(PointF gap) {
        Layout layout = (Layout) payload;
        layout.cellGap = gap;
    }

    public void setPercentLabel(float value) {
        TextLabel label = ((TextLabel) payload);
        // The value is scaled to a percentage and truncated: 0.456 gives 45.6, then 45, shown as
        // 45%.
        label.text = (int) (value * 100) + "%";
    }

    public WidgetWrapper(GameAppBase owner, PointF gridSize) {
        super(owner);
        this.payload = new Layout(gridSize);
        mode = 0;
    }

    public WidgetWrapper(SlotMachine machine, GameAppBase owner) {
        super(owner);
        this.payload = machine;
        mode = 3;
    }
}
