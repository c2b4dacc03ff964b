/*
 * Each cell keeps one boolean array sized at construction. Item flags are cleared per group
 * through owner.items, and setValue reports whether a flag changed so callers can decide whether
 * to redraw.
 */
package hints;

import island.logic.BaseEngine;
import island.logic.Island;
import island.logic.TileInfo;

/**
 * Marks of one cell. The first flags are indexed by item index and mean "this item may be here";
 * the last groupCount + 2 flags are the player's symbol marks.
 */
public final class CellHints {

	public final BaseEngine owner;
	public final TileInfo cell;
	public final boolean[] values;

	public CellHints(BaseEngine owner,TileInfo cell,int itemCount)
	{
		this.owner = owner;
		this.cell = cell;
		// With 9 items and groupCount 3, the array has 9 + 3 + 2 = 14 flags, and the symbol marks
		// sit at indices 9 to 13.
		this.values = new boolean[itemCount + owner.groupCount + 2];
	}

	/** Clears every flag. */
	public final void reset()
	{
		for (int index = 0;index < this.values.length;index++) {
			this.values[index] = false;
		}
	}

	/** Clears the flag of every item of the group. */
	public final void excludeValue(int group)
	{
		for (final Island item : this.owner.items)
		{
			// Items whose group does not match keep their flags.
			if (item.matchesGroup(group)) {
				this.values[item.index] = false;
			}
		}
	}

	public final void setAvailable(int index,boolean value)
	{
		this.values[index] = value;
	}

	/** Sets a flag; returns true if it changed. */
	public final boolean setValue(int index,boolean value)
	{
		if (this.values[index] == value) {
			return false;
		}
		this.values[index] = value;
		return true;
	}

	/** With the option on, true while the flag of some item is still set here; else always true. */
	public final boolean isAllowed(BaseEngine engine,boolean option)
	{
		if (!option) {
			return true;
		}
		for (final Island item : engine.items)
		{
			// Only item indices are tested, so a cell whose only set flag is a symbol mark counts
			// as not allowed.
			if (this.values[item.index]) {
				return true;
			}
		}
		return false;
	}
}
