/*
 * Stacks a group's visible children end to end along one axis, x when orientation is 1 and y when
 * it is 2, each time refreshRect runs. In mode 2 the children are scaled down when their total
 * length exceeds the group's own length. In modes 1 and 2 the group then takes its extent on that
 * axis from the children's bounds and re-anchors itself. Hidden children are not stacked and are
 * only re-anchored.
 */
package app.store;

public class ChainLayout extends NodeGroup {
    public final int orientation;
    public int mode;

    public ChainLayout(GameAppBase owner, int orientation) {
        super(owner);
        this.mode = 1;
        this.orientation = orientation;
    }

    /**
     * The spacer is an empty WidgetView sized only on the layout axis, with zero on the other, so
     * it just adds distance between its neighbours.
     */
    public final void addSpacer(float size) {
        if (orientation == 1) {
            WidgetView spacer = new WidgetView(owner);
            spacer.setSizeInParentByWidth(size, 0.0F);
            addChild(spacer);
        } else {
            WidgetView spacer = new WidgetView(owner);
            spacer.setSizeInParentByWidth(0.0F, size);
            addChild(spacer);
        }
    }

    public final void layoutItems() {
        float childStart;
        Rect rect;
        float sum;

        if (orientation == 1) {
            float scale = 1.0F;
            if (mode == 2) {
                sum = 0.0F;

                for (WidgetView child : children) {
                    if (!child.hidden) {
                        sum += child.frame.clone().width();
                    }
                }

                // Scaling happens only on overflow. For example, a frame width of 100 with visible
                // widths 60 and 80 gives a sum of 140 and a scale of 100/140 ≈ 0.71; with a sum of
                // 90 the scale stays 1.
                if (frame.clone().width() < sum) {
                    scale = frame.clone().width() / sum;
                }
            }

            childStart = frame.clone().left;

            for (WidgetView child : children) {
                if (!child.hidden) {
                    child.translate(childStart - child.frame.clone().left, 0.0F);
                    rect = child.frame.clone();
                    rect.scale(scale, 1.0F);
                    child.initRect(rect);
                    // Reads the child's frame after initRect, so the cursor advances by the scaled
                    // width and the next child starts where this one ends.
                    childStart += child.frame.clone().width();
                }
            }

            if (mode == 1 || mode == 2) {
                rect = frame.clone();
                Rect bounds = getChildrenBounds();
                if (bounds != null) {
                    // Keeps the group's own top and bottom and takes left and right from its
                    // children; when getChildrenBounds returns null the frame is left as it was.
                    initRect(new Rect(bounds.left, rect.top, bounds.right, rect.bottom));
                }

                applyAnchor();
            }
        }

        // Same as the horizontal branch along y.
        if (orientation == 2) {
            float scale = 1.0F;
            float total;
            if (mode == 2) {
                total = 0.0F;

                for (WidgetView child : children) {
                    if (!child.hidden) {
                        total += child.frame.clone().height();
                    }
                }

                if (frame.clone().height() < total) {
                    scale = frame.clone().height() / total;
                }
            }

            float childTop = frame.clone().top;

            for (WidgetView child : children) {
                if (!child.hidden) {
                    child.translate(0.0F, childTop - child.frame.clone().top);
                    rect = child.frame.clone();
                    rect.scale(1.0F, scale);
                    child.initRect(rect);
                    childTop += child.frame.clone().height();
                }
            }

            if (mode == 1 || mode == 2) {
                rect = frame.clone();
                Rect bounds = getChildrenBounds();
                if (bounds != null) {
                    initRect(new Rect(rect.left, bounds.top, rect.right, bounds.bottom));
                }

                applyAnchor();
            }
        }

        for (WidgetView child : children) {
            if (child.hidden) {
                child.applyAnchor();
            }
        }
    }

    @Override
    public void refreshRect() {
        // The parent refresh runs first, so the stacking starts from the updated frame.
        super.refreshRect();
        layoutItems();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
