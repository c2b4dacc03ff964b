/*
 * Holds one puzzle item: its group, slot index, value, the cell it belongs on and an optional
 * reserve cell. It also keeps a history list, read as Clue objects, and a locked flag.
 */
package island.logic;

import java.util.ArrayList;

public final class Island {
    public static final int[] types = {0, 1, 99};
    public ArrayList<TileInfo> moves;
    public TileInfo reserveCell;
    public TileInfo cell;
    public int index;
    public int groupIndex;
    public boolean solved;
    public ArrayList history;
    public boolean locked;
    public int itemValue;

    /**
     * Group 99 acts as a wildcard that matches every item.
     */
    public final boolean matchesGroup(int group) {
        return group == 99 || this.groupIndex == group;
    }

    /**
     * True only when history is non-empty and its first entry, cast to Clue, has type 12.
     */
    public final boolean isFirstEventStop() {
        ArrayList history = this.history;
        return history.size() > 0 && ((Clue) history.get(0)).type == 12;
    }

    public Island(int groupIndex, int itemValue) {
        this.history = new ArrayList<>();
        this.locked = false;
        this.groupIndex = groupIndex;
        this.itemValue = itemValue;
    }

    /**
     * Links both ways: the tile's solutionItem points back to this item.
     */
    public Island(int groupIndex, int index, TileInfo tileInfo, int itemValue) {
        this.history = new ArrayList<>();
        this.locked = false;
        this.groupIndex = groupIndex;
        this.index = index;
        this.reserveCell = null;
        this.cell = tileInfo;
        tileInfo.solutionItem = this;
        this.itemValue = itemValue;
    }

    public Island() {
    }
}
