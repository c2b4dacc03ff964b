package app.store;

import app.io.SaveStream;

public final class Point {
    public int x;
    public int y;

    public Point() {
        this(0, 0);
    }

    public Point(int i, int i2) {
        this.x = i;
        this.y = i2;
    }

    @Override
    public final Point clone() {
        return new Point(this.x, this.y);
    }

    public final boolean equalsPoint(Point point) {
        return this.x == point.x && this.y == point.y;
    }

    public final boolean isAt(int i, int i2) {
        return this.x == i && this.y == i2;
    }

    /**
     * True when each component of this has point's sign (0 matches either) and no larger
     * magnitude. (1,0) against (3,-2) is true; (-1,0) against (2,0) is false.
     */
    public final boolean isSameDirection(Point point) {
        int i = this.x;
        int i2 = point.x;
        if ((i < 0 || i2 < 0) && (i > 0 || i2 > 0)) {
            return false;
        }
        int i3 = this.y;
        int i4 = point.y;
        return ((i3 >= 0 && i4 >= 0) || (i3 <= 0 && i4 <= 0)) && Math.abs(i) <= Math.abs(point.x) && Math.abs(this.y) <= Math.abs(point.y);
    }

    /** True when i lies in the range from x to y, both included. */
    public final boolean matches(int i) {
        return this.x <= i && i <= this.y;
    }

    /** A random value in the range from x to y, both included. */
    public final int next() {
        return this.x + (int) (Math.random() * ((double) this.y - this.x + 1.0));
    }

    public final void offset(int i, int i2) {
        this.x += i;
        this.y += i2;
    }

    public final void subtract(Point point) {
        offset(-point.x, -point.y);
    }

    /**
     * Reads x then y, so the data must be written in that order.
     */
    public Point(SaveStream dataReader) {
        this.x = dataReader.readInt();
        this.y = dataReader.readInt();
    }
}
