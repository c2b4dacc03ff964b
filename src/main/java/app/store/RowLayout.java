/*
 * Places children in lines measured in grid units of the Layout payload. Each child's gridRect
 * span advances a cursor along the line, and a child that would cross the grid size wraps to a new
 * line offset by the thickest child of the previous one. Offsets are converted with the layout
 * scale, and the frame then grows to contain all children. Spacer children come from the two add
 * methods.
 */
package app.store;

// wraps children into rows (or columns for axis 2) no longer than the low point's extent
public final class RowLayout extends WidgetWrapper {
    public final int axis;

    @Override
    public final void refreshRect() {
        super.refreshRect();
        Layout layout = (Layout) payload;
        int dir = axis;
        float limit = dir == 2 ? layout.gridSize.x : layout.gridSize.y;
        float currentPos = 0;
        float base = 0;
        float maxThickness = 0;
        for (WidgetView child : children) {
            Rect clip = child.gridRect;
            // Children without a grid rect are neither moved nor counted.
            if (clip == null) {
                continue;
            }
            float span = (dir == 2) ? clip.width() : clip.height();
            float thickness = (dir == 2) ? child.gridRect.height() : child.gridRect.width();
            // Example with a limit of 1: spans 0.4, 0.4 and 0.4 with thicknesses 0.2, 0.3 and 0.2
            // put the third child on a new line at base 0.3.
            if (currentPos + span > limit) {
                base += maxThickness;
                currentPos = 0;
                maxThickness = 0;
            }
            if (dir == 2) {
                // Axis 2 lines run along x and stack downward; any other axis runs along y and
                // stacks rightward.
                child.translate(currentPos * layout.scale.x, base * layout.scale.y);
            } else {
                child.translate(base * layout.scale.x, currentPos * layout.scale.y);
            }
            currentPos += span;
            if (thickness > maxThickness) {
                maxThickness = thickness;
            }
        }
        Rect childBounds = getChildrenBounds();
        if (childBounds != null) {
            // The frame only grows, and only in the direction the lines stack.
            if (dir == 2) {
                if (childBounds.bottom > this.frame.clone().bottom) {
                    Rect expanded = this.frame.clone();
                    expanded.bottom = childBounds.bottom;
                    expanded.normalize();
                    initRect(expanded);
                }
            } else {
                if (childBounds.right > this.frame.clone().right) {
                    Rect expanded = this.frame.clone();
                    expanded.right = childBounds.right;
                    expanded.normalize();
                    initRect(expanded);
                }
            }
        }
    }

    public final void addGap(float thickness) {
        int dir = axis;
        Layout layout = (Layout) payload;
        if (dir == 2) {
            WidgetView child = new WidgetView(this.owner);
            // A spacer child built from the full grid size on this axis and the given thickness.
            child.gridRect = new Rect(layout.gridSize.x, thickness);
            child.setFullRect();
            addChild(child);
        } else {
            WidgetView child = new WidgetView(this.owner);
            child.gridRect = new Rect(thickness, layout.gridSize.y);
            child.setFullRect();
            addChild(child);
        }
    }

    public final void addEdgeItem() {
        if (axis == 2) {
            WidgetView child = new WidgetView(owner);
            child.gridRect = new Rect(0.5f, 0.0f);
            child.setFullRect();
            addChild(child);
        } else {
            WidgetView child = new WidgetView(owner);
            child.gridRect = new Rect(0.0f, 0.5f);
            child.setFullRect();
            addChild(child);
        }
    }


    public RowLayout(GameAppBase context, int layoutAxis, PointF lowPoint) {
        super(context, lowPoint);
        this.axis = layoutAxis;
    }
}
