package island.logic;

import app.store.Point;

public final class Move {
    public final TileInfo island;
    public int lastIndex;
    public int markCount;
    public final int originalValue;
    public final Point position;
    public int type;
    public int group = 0;
    public final int initialValue;

    /**
     * Moves built this way get group 0, value 0 and no island.
     */
    public Move(Point point, int i) {
        this(point, i, 0, 0, null);
    }

    public Move() {
        // Type -1 matches no filter except 99.
        this(new Point(0, 0), -1);
    }

    public Move(Point point, int i, int i2, int i3, TileInfo tileInfo) {
        this.markCount = 0;
        this.lastIndex = -1;
        this.position = point;
        this.type = i;
        this.group = i2;
        // originalValue and initialValue both end up equal to i3.
        int i4 = 0 | i3;
        this.originalValue = i4;
        this.initialValue = i3;
        this.island = tileInfo;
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
                int i2 = this.type;
                return i2 == 2 || i2 == 3 || i2 == 4;
            case 99:
                return true;
            default:
                return false;
        }
    }
}
