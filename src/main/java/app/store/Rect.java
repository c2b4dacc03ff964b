/*
 * Axis-aligned float rectangle with y growing downward, so top is at most bottom. Each mutator
 * keeps left at or below right and top at or below bottom, through set, normalize or clamping.
 * Overloads matter: Rect(3, 4) with int arguments builds a unit cell at (3, 4), while Rect(3f, 4f)
 * spans from the origin to (3, 4).
 */
package app.store;

import util.StringUtils;

public final class Rect {
    public float bottom;
    public float left;
    public float right;
    public float top;

    public Rect(float width, float height) {
        set(0.0f, 0.0f, width, height);
    }

    public final PointF center() {
        return new PointF((this.left + this.right) / 2.0f, (this.top + this.bottom) / 2.0f);
    }

    /**
     * All edges are included, so a point on the border counts as inside.
     */
    public final boolean contains(PointF point) {
        float x = point.x;
        float y = point.y;
        return x >= this.left && x <= this.right && y >= this.top && y <= this.bottom;
    }

    @Override
    public final Rect clone() {
        return new Rect(this.left, this.top, this.right, this.bottom);
    }

    public final float height() {
        return this.bottom - this.top;
    }

    public final void inset(float fractionX, float fractionY) {
        insetX(fractionX);
        insetY(fractionY);
    }

    /**
     * Grows by fraction times the width on each side: width 10 with fraction = 0.1 becomes 12. Negative fraction
     * shrinks, and if the edges cross, normalize swaps them.
     */
    public final void insetX(float fraction) {
        float width = width() * fraction;
        this.left -= width;
        this.right += width;
        normalize();
    }

    public final void insetY(float fraction) {
        float height = height() * fraction;
        this.top -= height;
        this.bottom += height;
        normalize();
    }

    /**
     * Clamps each edge to the other rectangle's edge. When the two do not overlap, the result
     * collapses to zero size. For example, (0,0,10,10) with (20,0,30,10) gives left 20 and right
     * 10, so right becomes 20 and the width is 0.
     */
    public final void intersect(Rect rect) {
        float otherLeft = rect.left;
        if (otherLeft > this.left) {
            this.left = otherLeft;
        }
        float otherRight = rect.right;
        if (otherRight < this.right) {
            this.right = otherRight;
        }
        float otherTop = rect.top;
        if (otherTop > this.top) {
            this.top = otherTop;
        }
        float otherBottom = rect.bottom;
        if (otherBottom < this.bottom) {
            this.bottom = otherBottom;
        }
        float newRight = this.right;
        float newLeft = this.left;
        if (newRight < newLeft) {
            this.right = newLeft;
        }
        float newBottom = this.bottom;
        float newTop = this.top;
        if (newBottom < newTop) {
            this.bottom = newTop;
        }
    }

    /**
     * Keeps width and height and places the top-left corner at the given point.
     */
    public final void moveTo(float left, float top) {
        float width = width();
        float height = height();
        this.left = left;
        this.right = left + width;
        this.top = top;
        this.bottom = top + height;
    }

    public final void normalize() {
        float left = this.left;
        float right = this.right;
        if (left > right) {
            this.left = right;
            this.right = left;
        }
        float top = this.top;
        float bottom = this.bottom;
        if (top > bottom) {
            this.top = bottom;
            this.bottom = top;
        }
    }

    public final void scale(float scaleX, float scaleY) {
        float left = this.left;
        this.right = StringUtils.lerp(this.right, left, scaleX, left);
        float top = this.top;
        this.bottom = StringUtils.lerp(this.bottom, top, scaleY, top);
        normalize();
    }

    /**
     * Accepts corners in any order and sorts them, so set(10, 0, 0, 5) gives left 0, right 10, top
     * 0 and bottom 5.
     */
    public final void set(float x1, float y1, float x2, float y2) {
        if (x1 < x2) {
            this.left = x1;
            this.right = x2;
        } else {
            this.left = x2;
            this.right = x1;
        }
        if (y1 < y2) {
            this.top = y1;
            this.bottom = y2;
            return;
        }
        this.top = y2;
        this.bottom = y1;
    }

    public final void translate(float dx, float dy) {
        this.left += dx;
        this.right += dx;
        this.top += dy;
        this.bottom += dy;
    }

    public final float width() {
        return this.right - this.left;
    }

    /**
     * Axis 1 gives the horizontal span from left to right. Any other value gives the vertical span
     * from top to bottom.
     */
    public final Range getRange(int axis) {
        return axis == 1 ? new Range(this.left, this.right) : new Range(this.top, this.bottom);
    }

    public Rect(float x1, float y1, float x2, float y2) {
        set(x1, y1, x2, y2);
    }

    /**
     * A one-unit cell at (x, y).
     */
    public Rect(int x, int y) {
        set(x, y, x + 1, y + 1);
    }

    public Rect(Point point) {
        this(point.x, point.y);
    }
}
