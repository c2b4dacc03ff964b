/*
 * Serves both as a path slot record and as a one-cell probe. The probing constructor reads the
 * board cell at an offset from a point and sets found plus either item or position, leaving the
 * other fields at their defaults.
 */
package island.logic;

import app.store.Point;

/**
 * A slot of a path (its item, cell and whether it is the end), or the result of probing one cell
 * next to an item (found, with the matching item or start cell position).
 */
public final class PathSlot {

	public Island item = null;
	public boolean isEnd = false;
	public Point position = null;
	public boolean found = false;

	public PathSlot()
	{
	}

	/**
	 * Probes the cell at from + (dx, dy) scaled by the signs of DIAGONAL_OFFSETS[dirIndex]. It
	 * matches an unlocked item of the group (with matchStart, not a first event stop), or, with
	 * matchStart, a bare tile of the group's start type.
	 */
	public PathSlot(AdjacentItem owner,int group,Point from,int dirIndex,int dx,int dy,boolean matchStart)
	{
		// Cloned so the offset below leaves the caller's point unchanged.
		final Point point = from.clone();
		// Each axis of the direction entry is multiplied by its own step count: an entry of (1,
		// -1) with dx = dy = 2 moves the point by (2, -2).
		point.offset(IslandLogicPath.DIAGONAL_OFFSETS[dirIndex].x * dx,IslandLogicPath.DIAGONAL_OFFSETS[dirIndex].y * dy);
		final TileInfo tile = owner.board.getCell(point);
		final Island island = tile.placedItem;

		// A missing, locked or other-group item falls back to the start-tile test; only there can
		// position be set, and item then stays null.
		if ((island == null) || island.locked || (island.groupIndex != group)) {
			if ((tile.type == TileInfo.clueTypes[group]) && matchStart) {
				this.position = tile.position.clone();
				this.found = true;
			}
		} else if (!matchStart || !island.isFirstEventStop()) {
			// Without matchStart any unlocked item of the group matches; with it, a first event
			// stop leaves found false.
			this.item = island;
			this.found = true;
		}
	}
}
