package island.logic;

import app.store.Point;
import debug.Check;
import hints.CellHints;

public final class TileInfo {

	public Point position;
	public BaseEngine board;
	public int type;
	public CellHints marks;
	public boolean free;
	public Island placedItem, solutionItem;
	public int river;
	public int kind;

	/**
	 * These match the tile types tested by clue types 8, 10 and 11.
	 */
	public static final int[] clueTypes = {11, 13, 14};

	/**
	 * Types 1 to 4 are returned unchanged. Any other type is logged and gives -1.
	 */
	public static int checkObjectType(int type) {
		switch (type) {
			case 1:
			case 2:
			case 3:
			case 4:
				return type;
			default:
				Check.verify("objectOnLand: " + type, false);
				return -1;
		}
	}

	/**
	 * Returns true if the game object is allowed to be here.
	 */
	public final boolean isFree(boolean useMarks) {
		// Types 1 to 4 always block. Other types defer to marks.
		switch (this.type) {
			case 1:
			case 2:
			case 3:
			case 4:
				return false;
		}

		return this.marks.isAllowed(this.board, useMarks);
	}

	/**
	 * Empty only when type is 0 and kind is neither -1 nor 1.
	 */
	public final boolean isEmptyLand() {
		if (this.kind == -1) return false;
		if (this.kind == 1) return false;
		if (this.type != 0) return false;

		return true;
	}

	/**
	 * Clue types 0 to 2 test kind 2 to 4, and 3 accepts kind 1 or -1. Types 4 to 7 test tile types
	 * 1 to 4, and 9 needs a non-zero river. Unknown values are logged and give false.
	 */
	public final boolean isClueLand(int clueType) {
		switch (clueType) {
			case 0:
				return this.kind == 2;
			case 1:
				return this.kind == 3;
			case 2:
				return this.kind == 4;
			case 3:
				if (this.kind != 1 && this.kind != -1) return false;
				else return true;
			case 4:
				return this.type == 1;
			case 5:
				return this.type == 2;
			case 6:
				return this.type == 3;
			case 7:
				return this.type == 4;
			case 8:
				return this.type == 11;
			case 9:
				return this.river != 0;
			case 10:
				return this.type == 13;
			case 11:
				return this.type == 14;
			default:
				Check.verify("isClueLand: " + clueType, false);
				return false;
			}
	}

}
