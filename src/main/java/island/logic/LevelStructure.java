/*
 * Holds a puzzle's shape (grid size, a width/height ratio, a repeat count and the line lengths
 * derived from them) plus a cell grid read from a character pattern. The constructor checks the
 * shape and derives cellsPerLine and totalLength. parseGrid needs size to be set first. copy
 * rebuilds only the shape fields, so cells, maxValue and the step fields return to their defaults.
 */
package island.logic;

import app.store.Point;
import debug.Check;

/*
 * The structure of a puzzle with regard to shape and regions.
 */
public final class LevelStructure {
  
  public int kind;
  public Point size;
  public int width, height;
  public int cellsPerLine;
  public int repeatCount;
  public int totalLength;

  public int[][] cells = null;
  public int maxValue = 0;
  public int stepType = 0, startDirection = 0, secondPathMode = 0;

  public final LevelStructure copy() {
    return new LevelStructure(kind, size.clone(), width, height, repeatCount);
  }

  /**
   * Reads the pattern row by row: x advances and wraps to the next y at size.x. For example, "-2*"
   * with size.x 3 gives row 0 as -1, 2, -2 and raises maxValue to 3.
   */
  public final void parseGrid(String pattern) {
    Point s = size;
    cells = new int[s.x][s.y];
    for (int x = 0; x < s.x; x++)
      for (int y = 0; y < s.y; y++)
        cells[x][y] = 0;
    int x = 0, y = 0;
    for (int i = 0; i < pattern.length(); i++)
    {
      if (pattern.charAt(i) == '-')
        cells[x][y] = -1;
      else
      if (pattern.charAt(i) == '*')
        cells[x][y] = -2;
      else {
        cells[x][y] = pattern.charAt(i) - '0';
        if (maxValue < cells[x][y] + 1)
          maxValue = cells[x][y] + 1;
      }
      x++;
      if (x >= s.x) {
        x = 0;
        y++;
      }
    }
  }

  public LevelStructure() {
  }

  public LevelStructure(int kind, Point size, int width, int height, int repeatCount) {
    // The grid's size scaled by width must equal its height scaled by height, e.g. size (4,2) with
    // width 2 and height 4 gives 8 == 8.
    Check.verify("LevelStructure.Structure", size.x * width == size.y * height);
    if (kind == 2) {
      Check.verify("LevelStructure.Structure M1", height == 1);
      Check.verify("LevelStructure.Structure M2", width == repeatCount);
    }
    this.kind = kind;
    this.size = size;
    this.width = width;
    this.height = height;
    // Kind 1 joins width grids into one line: with the example above, cellsPerLine is 8, and
    // repeatCount 3 gives totalLength 24.
    cellsPerLine = (kind == 1) ? (size.x * width) : size.x;
    this.repeatCount = repeatCount;
    totalLength = repeatCount * cellsPerLine;
  }

  public LevelStructure(Point size, int totalLength) {
    this(1, size, 1, 1, totalLength);
  }
}
