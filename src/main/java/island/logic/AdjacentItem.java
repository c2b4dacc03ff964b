package island.logic;

import app.store.Point;
import debug.Check;

/**
 * Result of probing the cells next to one island. When state is 2, exactly one of item and
 * position is set; states 1 and 3 leave both null.
 */
public final class AdjacentItem
{
  // 0: not evaluated, 1: nothing adjacent, 2: exactly one match (item or position), 3: several matches
  public int state;
  
  public Island item;
  
  public Point position;
  
  /**
   * Returns a copy of the stored point, or of the matched island's reserve cell position when the
   * match was an island. It relies on state being 2, since only then is one of the two fields set.
   */
  public final Point getPosition()
  {
    if (this.position != null)
      return this.position.clone();
    return this.item.reserveCell.position.clone();
  }
  

  public final IslandLogicPath board;
  
  /**
   * An empty link: state 0, nothing matched.
   */
  public AdjacentItem()
  {
    this.board = null;
    this.item = null;
    this.position = null;
  }
  
  public final boolean hasPosition()
  {
    return this.position != null;
  }
  

  /**
   * stepType picks which cells are probed (0 to 3), and dirIndex picks the row of
   * DIAGONAL_OFFSETS that gives their signs. Any other stepType fails the check at the end.
   */
  public AdjacentItem(IslandLogicPath board, Island item, int dirIndex, int stepType, boolean matchStart)
  {
    this.board = board;
    
    // Both fields stay null unless some branch below settles on a single match.
    this.item = null;
    this.position = null;
    

    // Precondition: the island and its reserve cell must exist, because every probe starts from
    // reserveCell.position.
    Check.verify("IslandLogicPath.AdjacentItem", (item != null) && (item.reserveCell != null));
    
    // Leaving here keeps state at its default 0, the "not evaluated" marker, rather than 1.
    if ((item.isFirstEventStop()) && (!matchStart)) {
      return;
    }
    
    Point from = item.reserveCell.position;
    int[] clueTypes = TileInfo.clueTypes;
    Point[] signs = IslandLogicPath.DIAGONAL_OFFSETS;
    int group = item.groupIndex;
    
    // Each neighbour cell matches either through an unlocked island of the same group
    // or, when matchStart is set, through a tile of the matching clue type.
    switch (stepType) {
    case 0: {
      // Taking offset (1,-1) at cell (4,4) as an example, this probe reads (5,4) and the next one
      // reads (4,3).
      Point horizontalPoint = from.clone();
      horizontalPoint.offset(signs[dirIndex].x, 0);
      TileInfo horizontalTile = board.getCell(horizontalPoint);
      Island horizontalItem = horizontalTile.placedItem;
      Island horizontalMatch = null;
      Point horizontalStart = null;
      boolean horizontalFound = false;
      
      int horizontalCount = 0;
      int verticalCount = 0;
      
      // A cell matches in one of two ways. The first is through an unlocked island of the same
      // group, accepted unless matchStart is set and that island is a first event stop. The second,
      // only with matchStart, is through a bare tile of the group's clue type. Because of the
      // else-if, such a stop island blocks the tile-type test on its cell.
      if ((horizontalItem == null) || (horizontalItem.locked) || (horizontalItem.groupIndex != group)) {
        if ((horizontalTile.type == clueTypes[group]) && (matchStart)) {
          horizontalStart = horizontalTile.position.clone();
          horizontalFound = true;
        }
      } else if ((!matchStart) || (!horizontalItem.isFirstEventStop())) {
        horizontalMatch = horizontalItem;
        horizontalStart = null;
        horizontalFound = true;
      }
      
      Point verticalPoint = from.clone();
      verticalPoint.offset(0, signs[dirIndex].y);
      TileInfo verticalTile = board.getCell(verticalPoint);
      Island verticalItem = verticalTile.placedItem;
      Island verticalMatch = null;
      Point verticalStart = null;
      boolean verticalFound = false;
      
      if ((verticalItem == null) || (verticalItem.locked) || (verticalItem.groupIndex != group)) {
        if ((verticalTile.type == clueTypes[group]) && (matchStart)) {
          verticalStart = verticalTile.position.clone();
          verticalFound = true;
        }
      } else if ((!matchStart) || (!verticalItem.isFirstEventStop())) {
        verticalMatch = verticalItem;
        verticalStart = null;
        verticalFound = true;
      }
      
      horizontalCount = horizontalFound ? 1 : 0;
      verticalCount = verticalFound ? 1 : 0;
      
      // Two matches give the ambiguous state 3, one match gives state 2 with its island or point,
      // and no match gives state 1.
      if (horizontalCount == 1)
      {
        if (verticalCount == 1) {
          this.state = 3;
        }
        else {
          this.state = 2;
          this.item = horizontalMatch;
          this.position = horizontalStart;
          // Invariant: a match is an island or a point, never both and never neither.
          Check.verify("IslandLogicPath - AdjacentItem.saveInfo", (horizontalMatch != null) ^ (horizontalStart != null));
        }
        
      }
      else if (verticalCount == 1) {
        this.state = 2;
        this.item = verticalMatch;
        this.position = verticalStart;
        Check.verify("IslandLogicPath - AdjacentItem.saveInfo", (verticalMatch != null) ^ (verticalStart != null));
      } else {
        this.state = 1;
      }
      break;
    }
    // Same two straight neighbours as stepType 0. The diagonal cell is tried only when neither of
    // them matches, so it can never push the result to state 3.
    case 1: {
      Point horizontalPoint = from.clone();
      horizontalPoint.offset(signs[dirIndex].x, 0);
      TileInfo horizontalTile = board.getCell(horizontalPoint);
      Island horizontalItem = horizontalTile.placedItem;
      Island horizontalMatch = null;
      Point horizontalStart = null;
      boolean horizontalFound = false;
      
      int horizontalCount = 0;
      int verticalCount = 0;
      
      if ((horizontalItem == null) || (horizontalItem.locked) || (horizontalItem.groupIndex != group)) {
        if ((horizontalTile.type == clueTypes[group]) && (matchStart)) {
          horizontalStart = horizontalTile.position.clone();
          horizontalFound = true;
        }
      } else if ((!matchStart) || (!horizontalItem.isFirstEventStop())) {
        horizontalMatch = horizontalItem;
        horizontalStart = null;
        horizontalFound = true;
      }
      
      Point verticalPoint = from.clone();
      verticalPoint.offset(0, signs[dirIndex].y);
      TileInfo verticalTile = board.getCell(verticalPoint);
      Island verticalItem = verticalTile.placedItem;
      Island verticalMatch = null;
      Point verticalStart = null;
      boolean verticalFound = false;
      
      if ((verticalItem == null) || (verticalItem.locked) || (verticalItem.groupIndex != group)) {
        if ((verticalTile.type == clueTypes[group]) && (matchStart)) {
          verticalStart = verticalTile.position.clone();
          verticalFound = true;
        }
      } else if ((!matchStart) || (!verticalItem.isFirstEventStop())) {
        verticalMatch = verticalItem;
        verticalStart = null;
        verticalFound = true;
      }
      
      horizontalCount = horizontalFound ? 1 : 0;
      verticalCount = verticalFound ? 1 : 0;
      
      if (horizontalCount == 1)
      {
        if (verticalCount == 1) {
          this.state = 3;
        }
        else {
          this.state = 2;
          this.item = horizontalMatch;
          this.position = horizontalStart;
          Check.verify("IslandLogicPath - AdjacentItem.saveInfo", (horizontalMatch != null) ^ (horizontalStart != null));
        }
        
      }
      else if (verticalCount == 1) {
        this.state = 2;
        this.item = verticalMatch;
        this.position = verticalStart;
        Check.verify("IslandLogicPath - AdjacentItem.saveInfo", (verticalMatch != null) ^ (verticalStart != null));
      } else {
        // neither straight neighbour matched: fall back to the diagonal one
        Point diagonalPoint = from.clone();
        diagonalPoint.offset(signs[dirIndex].x, signs[dirIndex].y);
        TileInfo diagonalTile = board.getCell(diagonalPoint);
        Island diagonalItem = diagonalTile.placedItem;
        Island diagonalMatch = null;
        Point diagonalStart = null;
        boolean diagonalFound = false;
        
        if ((diagonalItem == null) || (diagonalItem.locked) || (diagonalItem.groupIndex != group)) {
          if ((diagonalTile.type == clueTypes[group]) && (matchStart)) {
            diagonalStart = diagonalTile.position.clone();
            diagonalFound = true;
          }
        } else if ((!matchStart) || (!diagonalItem.isFirstEventStop())) {
          diagonalMatch = diagonalItem;
          diagonalStart = null;
          diagonalFound = true;
        }
        
        if (diagonalFound) {
          this.state = 2;
          this.item = diagonalMatch;
          this.position = diagonalStart;
          Check.verify("IslandLogicPath - AdjacentItem.saveInfo", (diagonalMatch != null) ^ (diagonalStart != null));
        }
        else {
          this.state = 1;
        }
      }
      break;
    }
    case 2: {
      // Each axis looks one cell away first and two cells away only if the nearer slot found
      // nothing. The axes are then combined as in stepType 0.
      PathSlot horizontal = new PathSlot(this, group, from, dirIndex, 1, 0, matchStart);
      if (!horizontal.found) {
        horizontal = new PathSlot(this, item.groupIndex, from, dirIndex, 2, 0, matchStart);
      }
      PathSlot vertical = new PathSlot(this, item.groupIndex, from, dirIndex, 0, 1, matchStart);
      if (!vertical.found) {
        vertical = new PathSlot(this, item.groupIndex, from, dirIndex, 0, 2, matchStart);
      }
      boolean horizontalFound = horizontal.found;
      boolean verticalFound = vertical.found;
      if (horizontalFound) {
        if (verticalFound) {
          this.state = 3;
        }
        else {
          this.state = 2;
          this.item = horizontal.item;
          this.position = horizontal.position;
          
          Check.verify("IslandLogicPath - AdjacentItem.saveInfo", (this.item != null) ^ (this.position != null));
        }
      }
      else if (verticalFound) {
        this.state = 2;
        this.item = vertical.item;
        this.position = vertical.position;
        

        Check.verify("IslandLogicPath - AdjacentItem.saveInfo", (this.item != null) ^ (this.position != null));
      }
      else
      {
        this.state = 1;
      }
      break;
    }
    case 3: {
      // Probes three cells on the row offset by y: the mirrored diagonal (-x, y), the straight (0,
      // y) and the diagonal (x, y). With offset (1,-1) at (4,4) these are (3,3), (4,3) and (5,3).
      Point mirroredPoint = from.clone();
      mirroredPoint.offset(-1 * signs[dirIndex].x, signs[dirIndex].y);
      TileInfo mirroredTile = board.getCell(mirroredPoint);
      Island mirroredItem = mirroredTile.placedItem;
      Island mirroredMatch = null;
      Point mirroredStart = null;
      boolean mirroredFound = false;
      
      if ((mirroredItem == null) || (mirroredItem.locked) || (mirroredItem.groupIndex != group)) {
        if ((mirroredTile.type == clueTypes[group]) && (matchStart)) {
          mirroredStart = mirroredTile.position.clone();
          mirroredFound = true;
        }
      } else if ((!matchStart) || (!mirroredItem.isFirstEventStop())) {
        mirroredMatch = mirroredItem;
        mirroredStart = null;
        mirroredFound = true;
      }
      
      Point straightPoint = from.clone();
      straightPoint.offset(0, signs[dirIndex].y);
      TileInfo straightTile = board.getCell(straightPoint);
      Island straightItem = straightTile.placedItem;
      Island straightMatch = null;
      Point straightStart = null;
      boolean straightFound = false;
      
      if ((straightItem == null) || (straightItem.locked) || (straightItem.groupIndex != group)) {
        if ((straightTile.type == clueTypes[group]) && (matchStart)) {
          straightStart = straightTile.position.clone();
          straightFound = true;
        }
      } else if ((!matchStart) || (!straightItem.isFirstEventStop())) {
        straightMatch = straightItem;
        straightStart = null;
        straightFound = true;
      }
      
      Point diagonalPoint = from.clone();
      diagonalPoint.offset(signs[dirIndex].x, signs[dirIndex].y);
      TileInfo diagonalTile = board.getCell(diagonalPoint);
      Island diagonalItem = diagonalTile.placedItem;
      Island diagonalMatch = null;
      Point diagonalStart = null;
      boolean diagonalFound = false;
      
      int mirroredCount = 0;
      int straightCount = 0;
      int diagonalCount = 0;
      
      if ((diagonalItem == null) || (diagonalItem.locked) || (diagonalItem.groupIndex != group)) {
        if ((diagonalTile.type == clueTypes[group]) && (matchStart)) {
          diagonalStart = diagonalTile.position.clone();
          diagonalFound = true;
        }
      } else if ((!matchStart) || (!diagonalItem.isFirstEventStop())) {
        diagonalMatch = diagonalItem;
        diagonalStart = null;
        diagonalFound = true;
      }
      
      mirroredCount = mirroredFound ? 1 : 0;
      straightCount = straightFound ? 1 : 0;
      diagonalCount = diagonalFound ? 1 : 0;
      
      // The count of matching cells, from 0 to 3; any count above 1 is reported as state 3.
      int matchCount = mirroredCount + straightCount + diagonalCount;
      if (matchCount == 0)
      {
        this.state = 1;
      } else if (matchCount == 1) {
        if (mirroredCount == 1) {
          this.state = 2;
          this.item = mirroredMatch;
          this.position = mirroredStart;
          Check.verify("IslandLogicPath - AdjacentItem.saveInfo", (mirroredMatch != null) ^ (mirroredStart != null));
        } else if (straightCount == 1) {
          this.state = 2;
          this.item = straightMatch;
          this.position = straightStart;
          Check.verify("IslandLogicPath - AdjacentItem.saveInfo", (straightMatch != null) ^ (straightStart != null));
        } else if (diagonalCount == 1) {
          this.state = 2;
          this.item = diagonalMatch;
          this.position = diagonalStart;
          Check.verify("IslandLogicPath - AdjacentItem.saveInfo", (diagonalMatch != null) ^ (diagonalStart != null));
        } else {
          // Not reachable when the count is 1, because one of the three flags must then be set.
          Check.verify("IslandLogicPath - AdjacentItem, down", false);
        }
        
      } else {
        this.state = 3;
      }
      
      break;
    }
    // A stepType outside 0 to 3 fails here and leaves state at 0.
    default: 
      Check.verify("IslandLogicPath - AdjacentItem, step", false);
    }
  }
}
