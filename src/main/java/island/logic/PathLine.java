/*
 * Holds one path's fixed group index, direction and step type, plus a start cell set after
 * construction and a slots array of the requested length whose entries all begin null.
 */
package island.logic;

import app.store.Point;

/**
 * One path of a path puzzle: its group index, start direction, step type, start cell and one slot
 * per item.
 */
public final class PathLine {

	public final int index;
	public final int direction;
	public final int stepType;
	public Point start = null;
	public final PathSlot[] slots;

	public PathLine(int index,int direction,int stepType,int length)
	{
		this.index = index;
		this.direction = direction;
		this.stepType = stepType;
		this.slots = new PathSlot[length];
	}

	/** Direction in the hundreds, step type below 100, as the path clues store it. */
	public final int pathCode()
	{
		// Example: direction 3 and step type 7 give 307. A step type of 100 or more would spill
		// into the direction digits.
		return this.direction * 100 + this.stepType;
	}
}
