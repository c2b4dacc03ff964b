/*
 * Integer pair used both as a 2D coordinate and as an inclusive integer range from x to y, which
 * is how matches and next read it. The SaveStream constructor reads x and then y.
 */
package app.store;

import app.io.SaveStream;

public final class Point {
    public int x;
    public int y;

    public Point() {
        this(0, 0);
    }

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final Point clone() {
        return new Point(this.x, this.y);
    }

    public final boolean equalsPoint(Point point) {
        return this.x == point.x && this.y == point.y;
    }

    public final boolean isAt(int x, int y) {
        return this.x == x && this.y == y;
    }

    /**
     * True when no axis has opposite signs (zero fits either sign) and this point's magnitude is
     * no larger on each axis. For example, (1,2) against (3,4) is true, and (-1,0) against (2,0)
     * is false.
     */
    public final boolean isSameDirection(Point point) {
        int ax = this.x;
        int bx = point.x;
        if ((ax < 0 || bx < 0) && (ax > 0 || bx > 0)) {
            return false;
        }
        int ay = this.y;
        int by = point.y;
        return ((ay >= 0 && by >= 0) || (ay <= 0 && by <= 0)) && Math.abs(ax) <= Math.abs(point.x) && Math.abs(this.y) <= Math.abs(point.y);
    }

    /** True when value lies in the range from x to y, both included. */
    public final boolean matches(int value) {
        return this.x <= value && value <= this.y;
    }

    /** A random value in the range from x to y, both included. */
    public final int next() {
        // Computing the span in double keeps y - x + 1 from overflowing int for wide ranges such
        // as 100 to 1000000000.
        return this.x + (int) (Math.random() * ((double) this.y - this.x + 1.0));
    }

    public final void offset(int dx, int dy) {
        this.x += dx;
        this.y += dy;
    }

    public final void subtract(Point point) {
        offset(-point.x, -point.y);
    }

    public Point(SaveStream dataReader) {
        this.x = dataReader.readInt();
        this.y = dataReader.readInt();
    }
}
