/*
 * Represents an undirected segment between two grid points with a colour index. The constructor
 * orders the endpoints by x and then by y, so both directions give the same keys.
 */
package island.logic;

import app.store.Point;
import app.store.Range;

public final class PointPairKey {

  public final int colorIndex;

  public Point start, end;

  public Range widthShare = null;

  public PointPairKey(Point start, Point end, final int colorIndex) {
    this.start = start;
    this.end = end;
    this.colorIndex = colorIndex;
    if (start.x > end.x || start.x == end.x && start.y > end.y) {
      this.start = end;
      this.end = start;
    }
  }

  public final int sortKey() {
    // Each coordinate gets 5 bits: (1,2) to (3,4) packs to 1<<20 + 2<<15 + 3<<10 + 4<<5. Values
    // above 31 spill into the neighbouring field.
    return ((colorIndex << 25) + (start.x << 20) + (start.y << 15) + (end.x << 10) + (end.y << 5));
  }

  public final int positionKey() {
    return ((start.x << 20) + (start.y << 15) + (end.x << 10) + (end.y << 5));
  }
}
