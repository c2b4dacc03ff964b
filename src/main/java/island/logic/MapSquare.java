/*
 * Describes one map square by position, type, group, value and optional tile, plus mutable route
 * and link fields that start unset. Every constructor ends in the five-argument one, and
 * matchesType tests the square's type against a numeric filter code.
 */
package island.logic;

import app.store.Point;

public final class MapSquare {
    public final TileInfo tile;
    /**
     * Starts at -1 from every constructor, because all of them delegate to the five-argument one.
     */
    public int routeIndex;
    public int linkBits;
    /**
     * originalValue and initialValue are final and both take the same constructor argument, so
     * they always hold equal values.
     */
    public final int originalValue;
    public final Point position;
    public int type;
    /**
     * The initializer is overwritten by the five-argument constructor, so group always ends up as
     * the value passed there.
     */
    public int group = 0;
    public final int initialValue;

    /**
     * Squares built this way get group 0, value 0 and no tile.
     */
    public MapSquare(Point point, int type) {
        this(point, type, 0, 0, null);
    }

    public MapSquare() {
        // Type -1 matches no filter except 99.
        this(new Point(0, 0), -1);
    }

    public MapSquare(Point point, int type, int group, int value, TileInfo tile) {
        this.linkBits = 0;
        this.routeIndex = -1;
        this.position = point;
        this.type = type;
        this.group = group;
        this.originalValue = value;
        this.initialValue = value;
        this.tile = tile;
    }

    /**
     * Filters 1 to 4 match exactly, 98 matches any of 2, 3 or 4, and 99 matches every type. Any
     * other filter matches nothing.
     */
    public final boolean matchesType(int i) {
        switch (i) {
            case 1:
            case 2:
            case 3:
            case 4:
                return this.type == i;
            case 98:
                return this.type == 2 || this.type == 3 || this.type == 4;
            case 99:
                return true;
            default:
                return false;
        }
    }
}
