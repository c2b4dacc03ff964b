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
  

  public final IslandLogicPath grid;
  
  /**
   * An empty link: state 0, nothing matched.
   */
  public AdjacentItem()
  {
    this.grid = null;
    this.item = null;
    this.position = null;
  }
  
  public final boolean hasPosition()
  {
    return this.position != null;
  }
  

  /**
   * direction picks which cells are probed (0 to 3), and clueOrdinal picks the row of
   * DIAGONAL_OFFSETS that gives their signs. Any other direction fails the check at the end.
   */
  public AdjacentItem(IslandLogicPath board, Island item, int clueOrdinal, int direction, boolean isOptionA)
  {
    this.grid = board;
    
    // Both fields stay null unless some branch below settles on a single match.
    this.item = null;
    this.position = null;
    

    // Precondition: the island and its reserve cell must exist, because every probe starts from
    // reserveCell.position.
    Check.require("IslandLogicPath.AdjacentItem", (item != null) && (item.reserveCell != null));
    
    // Leaving here keeps state at its default 0, the "not evaluated" marker, rather than 1.
    if ((item.isFirstEventStop()) && (!isOptionA)) {
      return;
    }
    
    Point curView = item.reserveCell.position;
    int[] clueTypes = TileInfo.clueTypes;
    Point[] clueMultipliers = IslandLogicPath.DIAGONAL_OFFSETS;
    int clueType = item.groupIndex;
    
    // Each neighbour cell matches either through an unlocked island of the same group
    // or, when isOptionA is set, through a tile of the matching clue type.
    switch (direction) {
    case 0: {
      // Taking offset (1,-1) at cell (4,4) as an example, this probe reads (5,4) and the next one
      // reads (4,3).
      Point pointDiagonal0Left = curView.clone();
      pointDiagonal0Left.offset(clueMultipliers[clueOrdinal].x, 0);
      TileInfo tile0Left = board.getCell(pointDiagonal0Left);
      Island tile0LeftIsland = tile0Left.placedItem;
      Island p2Island = null;
      Point p2PathFinder = null;
      boolean p2PathFinderB = false;
      
      int p3PathFinderRate = 0;
      int p4PathFinderRate = 0;
      
      // A cell matches in one of two ways. The first is through an unlocked island of the same
      // group, accepted unless isOptionA is set and that island is a first event stop. The second,
      // only with isOptionA, is through a bare tile of the group's clue type. Because of the
      // else-if, such a stop island blocks the tile-type test on its cell.
      if ((tile0LeftIsland == null) || (tile0LeftIsland.locked) || (tile0LeftIsland.groupIndex != clueType)) {
        if ((tile0Left.type == clueTypes[clueType]) && (isOptionA)) {
          p2PathFinder = tile0Left.position.clone();
          p2PathFinderB = true;
        }
      } else if ((!isOptionA) || (!tile0LeftIsland.isFirstEventStop())) {
        p2Island = tile0LeftIsland;
        p2PathFinder = null;
        p2PathFinderB = true;
      }
      
      Point pointDiagonal0Right = curView.clone();
      pointDiagonal0Right.offset(0, clueMultipliers[clueOrdinal].y);
      TileInfo tile0Right = board.getCell(pointDiagonal0Right);
      Island tile0RightIsland = tile0Right.placedItem;
      Island p3Island = null;
      Point p3PathFinder = null;
      boolean p3PathFinderB = false;
      
      if ((tile0RightIsland == null) || (tile0RightIsland.locked) || (tile0RightIsland.groupIndex != clueType)) {
        if ((tile0Right.type == clueTypes[clueType]) && (isOptionA)) {
          p3PathFinder = tile0Right.position.clone();
          p3PathFinderB = true;
        }
      } else if ((!isOptionA) || (!tile0RightIsland.isFirstEventStop())) {
        p3Island = tile0RightIsland;
        p3PathFinder = null;
        p3PathFinderB = true;
      }
      
      p3PathFinderRate = p2PathFinderB ? 1 : 0;
      p4PathFinderRate = p3PathFinderB ? 1 : 0;
      
      Point finalPoint;
      // Two matches give the ambiguous state 3, one match gives state 2 with its island or point,
      // and no match gives state 1.
      if (p3PathFinderRate == 1)
      {
        if (p4PathFinderRate == 1) {
          this.state = 3;
        }
        else {
          this.state = 2;
          this.item = p2Island;
          this.position = p2PathFinder;
          finalPoint = p2PathFinder;
          // Invariant: a match is an island or a point, never both and never neither.
          Check.require("IslandLogicPath - AdjacentItem.saveInfo", (p2Island != null) ^ (finalPoint != null));
        }
        
      }
      else if (p4PathFinderRate == 1) {
        this.state = 2;
        this.item = p3Island;
        this.position = p3PathFinder;
        finalPoint = p3PathFinder;
        Check.require("IslandLogicPath - AdjacentItem.saveInfo", (p3Island != null) ^ (finalPoint != null));
      } else {
        this.state = 1;
      }
      break;
    }
    // Same two straight neighbours as direction 0. The diagonal cell is tried only when neither of
    // them matches, so it can never push the result to state 3.
    case 1: {
      Point pointDiagonal0Left = curView.clone();
      pointDiagonal0Left.offset(clueMultipliers[clueOrdinal].x, 0);
      TileInfo tile0Left = board.getCell(pointDiagonal0Left);
      Island tile0LeftIsland = tile0Left.placedItem;
      Island p2Island = null;
      Point p2PathFinder = null;
      boolean p2PathFinderB = false;
      
      int p3PathFinderRate = 0;
      int p4PathFinderRate = 0;
      
      if ((tile0LeftIsland == null) || (tile0LeftIsland.locked) || (tile0LeftIsland.groupIndex != clueType)) {
        if ((tile0Left.type == clueTypes[clueType]) && (isOptionA)) {
          p2PathFinder = tile0Left.position.clone();
          p2PathFinderB = true;
        }
      } else if ((!isOptionA) || (!tile0LeftIsland.isFirstEventStop())) {
        p2Island = tile0LeftIsland;
        p2PathFinder = null;
        p2PathFinderB = true;
      }
      
      Point pointDiagonal0Right = curView.clone();
      pointDiagonal0Right.offset(0, clueMultipliers[clueOrdinal].y);
      TileInfo tile0Right = board.getCell(pointDiagonal0Right);
      Island tile0RightIsland = tile0Right.placedItem;
      Island p3Island = null;
      Point p3PathFinder = null;
      boolean p3PathFinderB = false;
      
      if ((tile0RightIsland == null) || (tile0RightIsland.locked) || (tile0RightIsland.groupIndex != clueType)) {
        if ((tile0Right.type == clueTypes[clueType]) && (isOptionA)) {
          p3PathFinder = tile0Right.position.clone();
          p3PathFinderB = true;
        }
      } else if ((!isOptionA) || (!tile0RightIsland.isFirstEventStop())) {
        p3Island = tile0RightIsland;
        p3PathFinder = null;
        p3PathFinderB = true;
      }
      
      p3PathFinderRate = p2PathFinderB ? 1 : 0;
      p4PathFinderRate = p3PathFinderB ? 1 : 0;
      
      Point finalPoint;
      if (p3PathFinderRate == 1)
      {
        if (p4PathFinderRate == 1) {
          this.state = 3;
        }
        else {
          this.state = 2;
          this.item = p2Island;
          this.position = p2PathFinder;
          finalPoint = p2PathFinder;
          Check.require("IslandLogicPath - AdjacentItem.saveInfo", (p2Island != null) ^ (finalPoint != null));
        }
        
      }
      else if (p4PathFinderRate == 1) {
        this.state = 2;
        this.item = p3Island;
        this.position = p3PathFinder;
        finalPoint = p3PathFinder;
        Check.require("IslandLogicPath - AdjacentItem.saveInfo", (p3Island != null) ^ (finalPoint != null));
      } else {
        // neither straight neighbour matched: fall back to the diagonal one
        Point pointToCheck = curView.clone();
        pointToCheck.offset(clueMultipliers[clueOrdinal].x, clueMultipliers[clueOrdinal].y);
        TileInfo tile = board.getCell(pointToCheck);
        Island tile1Cluster = tile.placedItem;
        Island p0Island = null;
        Point p0Finder = null;
        boolean p0StateOK = false;
        
        if ((tile1Cluster == null) || (tile1Cluster.locked) || (tile1Cluster.groupIndex != clueType)) {
          if ((tile.type == clueTypes[clueType]) && (isOptionA)) {
            p0Finder = tile.position.clone();
            p0StateOK = true;
          }
        } else if ((!isOptionA) || (!tile1Cluster.isFirstEventStop())) {
          p0Island = tile1Cluster;
          p0Finder = null;
          p0StateOK = true;
        }
        
        if (p0StateOK) {
          this.state = 2;
          this.item = p0Island;
          this.position = p0Finder;
          pointToCheck = p0Finder;
          Check.require("IslandLogicPath - AdjacentItem.saveInfo", (p0Island != null) ^ (pointToCheck != null));
        }
        else {
          this.state = 1;
        }
      }
      break;
    }
    case 2: {
      // Each axis looks one cell away first and two cells away only if the nearer slot found
      // nothing. The axes are then combined as in direction 0.
      PathSlot horizontal = new PathSlot(this, clueType, curView, clueOrdinal, 1, 0, isOptionA);
      if (!horizontal.found) {
        horizontal = new PathSlot(this, item.groupIndex, curView, clueOrdinal, 2, 0, isOptionA);
      }
      PathSlot vertical = new PathSlot(this, item.groupIndex, curView, clueOrdinal, 0, 1, isOptionA);
      if (!vertical.found) {
        vertical = new PathSlot(this, item.groupIndex, curView, clueOrdinal, 0, 2, isOptionA);
      }
      boolean horizontalFound = horizontal.found;
      boolean verticalFound = vertical.found;
      if (horizontalFound) {
        if (verticalFound) {
          this.state = 3;
        }
        else {
          this.state = 2;
          this.item = (Island) horizontal.item;
          this.position = (Point) horizontal.position;
          
          Check.require("IslandLogicPath - AdjacentItem.saveInfo", (this.item != null) ^ (this.position != null));
        }
      }
      else if (verticalFound) {
        this.state = 2;
        this.item = (Island) vertical.item;
        this.position = (Point) vertical.position;
        

        Check.require("IslandLogicPath - AdjacentItem.saveInfo", (this.item != null) ^ (this.position != null));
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
      Point pointDiagonal1Right = curView.clone();
      pointDiagonal1Right.offset(-1 * clueMultipliers[clueOrdinal].x, clueMultipliers[clueOrdinal].y);
      TileInfo tile1Right = board.getCell(pointDiagonal1Right);
      Island tile1RightIsland = tile1Right.placedItem;
      Island p0Island = null;
      Point p0Point = null;
      boolean pathStateOK = false;
      
      if ((tile1RightIsland == null) || (tile1RightIsland.locked) || (tile1RightIsland.groupIndex != clueType)) {
        if ((tile1Right.type == clueTypes[clueType]) && (isOptionA)) {
          p0Point = tile1Right.position.clone();
          pathStateOK = true;
        }
      } else if ((!isOptionA) || (!tile1RightIsland.isFirstEventStop())) {
        p0Island = tile1RightIsland;
        p0Point = null;
        pathStateOK = true;
      }
      
      Point pointDiagonal1Left = curView.clone();
      pointDiagonal1Left.offset(0, clueMultipliers[clueOrdinal].y);
      TileInfo tile1Left = board.getCell(pointDiagonal1Left);
      Island tile1LeftIsland = tile1Left.placedItem;
      Island p1Island = null;
      Point p1Point = null;
      boolean pathStateOK_B = false;
      
      if ((tile1LeftIsland == null) || (tile1LeftIsland.locked) || (tile1LeftIsland.groupIndex != clueType)) {
        if ((tile1Left.type == clueTypes[clueType]) && (isOptionA)) {
          p1Point = tile1Left.position.clone();
          pathStateOK_B = true;
        }
      } else if ((!isOptionA) || (!tile1LeftIsland.isFirstEventStop())) {
        p1Island = tile1LeftIsland;
        p1Point = null;
        pathStateOK_B = true;
      }
      
      Point pointDiagonal1Top = curView.clone();
      pointDiagonal1Top.offset(clueMultipliers[clueOrdinal].x, clueMultipliers[clueOrdinal].y);
      TileInfo tile1Top = board.getCell(pointDiagonal1Top);
      Island tile1TopIsland = tile1Top.placedItem;
      Island p2Island = null;
      Point p2Point = null;
      boolean pathstateOK_C = false;
      
      int p0Rate = 0;
      int p1Rate = 0;
      int p2Rate = 0;
      
      if ((tile1TopIsland == null) || (tile1TopIsland.locked) || (tile1TopIsland.groupIndex != clueType)) {
        if ((tile1Top.type == clueTypes[clueType]) && (isOptionA)) {
          p2Point = tile1Top.position.clone();
          pathstateOK_C = true;
        }
      } else if ((!isOptionA) || (!tile1TopIsland.isFirstEventStop())) {
        p2Island = tile1TopIsland;
        p2Point = null;
        pathstateOK_C = true;
      }
      
      p0Rate = pathStateOK ? 1 : 0;
      p1Rate = pathStateOK_B ? 1 : 0;
      p2Rate = pathstateOK_C ? 1 : 0;
      
      // The count of matching cells, from 0 to 3; any count above 1 is reported as state 3.
      int total0 = p0Rate + p1Rate + p2Rate;
      Point targetPt;
      if (total0 == 0)
      {
        this.state = 1;
      } else if (total0 == 1) {
        if (p0Rate == 1) {
          this.state = 2;
          this.item = p0Island;
          this.position = p0Point;
          targetPt = p0Point;
          Check.require("IslandLogicPath - AdjacentItem.saveInfo", (p0Island != null) ^ (targetPt != null));
        } else if (p1Rate == 1) {
          this.state = 2;
          this.item = p1Island;
          this.position = p1Point;
          targetPt = p1Point;
          Check.require("IslandLogicPath - AdjacentItem.saveInfo", (p1Island != null) ^ (targetPt != null));
        } else if (p2Rate == 1) {
          this.state = 2;
          this.item = p2Island;
          this.position = p2Point;
          targetPt = p2Point;
          Check.require("IslandLogicPath - AdjacentItem.saveInfo", (p2Island != null) ^ (targetPt != null));
        } else {
          // Not reachable when the count is 1, because one of the three flags must then be set.
          Check.require("IslandLogicPath - AdjacentItem, down", false);
        }
        
      } else {
        this.state = 3;
      }
      
      break;
    }
    // A direction outside 0 to 3 fails here and leaves state at 0.
    default: 
      Check.require("IslandLogicPath - AdjacentItem, step", false);
    }
  }
}
