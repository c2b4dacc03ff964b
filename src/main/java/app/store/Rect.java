package app.store;

import util.StringUtils;

/**
 * top <= bottom and left <= right hold after set. contains includes the edges.
 */
public final class Rect {
    public float bottom;
    public float left;
    public float right;
    public float top;

    public Rect(float f, float f2) {
        set(0.0f, 0.0f, f, f2);
    }

    public final PointF center() {
        return new PointF((this.left + this.right) / 2.0f, (this.top + this.bottom) / 2.0f);
    }

    public final boolean contains(PointF pointF) {
        float f = pointF.x;
        float f2 = pointF.y;
        return f >= this.left && f <= this.right && f2 >= this.top && f2 <= this.bottom;
    }

    @Override
    public final Rect clone() {
        return new Rect(this.left, this.top, this.right, this.bottom);
    }

    public final float height() {
        return this.bottom - this.top;
    }

    public final void inset(float f, float f2) {
        insetX(f);
        insetY(f2);
    }

    /**
     * Grows by f times the width on each side: width 10 with f = 0.1 becomes 12. Negative f
     * shrinks, and if the edges cross, normalize swaps them.
     */
    public final void insetX(float f) {
        float width = width() * f;
        this.left -= width;
        this.right += width;
        normalize();
    }

    public final void insetY(float f) {
        float height = height() * f;
        this.top -= height;
        this.bottom += height;
        normalize();
    }

    /**
     * Without overlap, the result collapses to zero width or height at the clipped left or top
     * edge.
     */
    public final void intersect(Rect rect) {
        float f = rect.left;
        if (f > this.left) {
            this.left = f;
        }
        float f2 = rect.right;
        if (f2 < this.right) {
            this.right = f2;
        }
        float f3 = rect.top;
        if (f3 > this.top) {
            this.top = f3;
        }
        float f4 = rect.bottom;
        if (f4 < this.bottom) {
            this.bottom = f4;
        }
        float f5 = this.right;
        float f6 = this.left;
        if (f5 < f6) {
            this.right = f6;
        }
        float f7 = this.bottom;
        float f8 = this.top;
        if (f7 < f8) {
            this.bottom = f8;
        }
    }

    /**
     * Keeps the size; only the corner moves.
     */
    public final void moveTo(float f, float f2) {
        float width = width();
        float height = height();
        this.left = f;
        this.right = f + width;
        this.top = f2;
        this.bottom = f2 + height;
    }

    public final void normalize() {
        float f = this.left;
        float f2 = this.right;
        if (f > f2) {
            this.left = f2;
            this.right = f;
        }
        float f3 = this.top;
        float f4 = this.bottom;
        if (f3 > f4) {
            this.top = f4;
            this.bottom = f3;
        }
    }

    /**
     * left and top stay fixed; only right and bottom move.
     */
    public final void scale(float f, float f2) {
        float f3 = this.left;
        this.right = StringUtils.lerp(this.right, f3, f, f3);
        float f4 = this.top;
        this.bottom = StringUtils.lerp(this.bottom, f4, f2, f4);
        normalize();
    }

    public final void set(float f, float f2, float f3, float f4) {
        if (f < f3) {
            this.left = f;
            this.right = f3;
        } else {
            this.left = f3;
            this.right = f;
        }
        if (f2 < f4) {
            this.top = f2;
            this.bottom = f4;
            return;
        }
        this.top = f4;
        this.bottom = f2;
    }

    public final void translate(float f, float f2) {
        this.left += f;
        this.right += f;
        this.top += f2;
        this.bottom += f2;
    }

    public final float width() {
        return this.right - this.left;
    }

    /**
     * 1 gives the horizontal extent; any other value gives the vertical one.
     */
    public final Range getRange(int i) {
        return i == 1 ? new Range(this.left, this.right) : new Range(this.top, this.bottom);
    }

    public Rect(float f, float f2, float f3, float f4) {
        set(f, f2, f3, f4);
    }

    /**
     * A one-unit cell at (i, i2).
     */
    public Rect(int i, int i2) {
        set(i, i2, i + 1, i2 + 1);
    }

    public Rect(Point point) {
        this(point.x, point.y);
    }
}
