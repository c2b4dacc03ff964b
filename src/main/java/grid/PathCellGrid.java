/*
 * Allocates a boardSize.x by boardSize.y grid indexed [x][y] and fills every cell with -1, so path
 * generation starts from an all-free board.
 */
package grid;

import island.logic.IslandLogicPath;

/** Cells used by the paths while they are generated: -1 free, else the group (start cells +100). */
public final class PathCellGrid {

	public final IslandLogicPath logic;
	public final int[][] cells;

	public PathCellGrid(IslandLogicPath logic)
	{
		this.logic = logic;
		this.cells = new int[logic.boardSize.x][logic.boardSize.y];
		for (int x = 0;x < logic.boardSize.x;x++)
		{
			for (int y = 0;y < logic.boardSize.y;y++) {
				this.cells[x][y] = -1;
			}
		}
	}
}
