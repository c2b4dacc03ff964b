/*
 * Summarizes a pack's completion. bonusGroups is a list of point lists, and each point is matched
 * to a PackLevelButton by position. A group is finished when every matched level has a status from
 * 3 to 6, and getCompletionLevel maps the number of finished groups to a level from 0 to 3.
 */
package island.logic;

import app.store.LevelPack;
import app.store.Point;
import app.store.StarRating;
import debug.Check;

import java.util.ArrayList;

public final class PackView extends IslandViewSquare {

  public StarRating infoLabel;

  public PackLevelButton[] squares;

  public ArrayList bonusGroups;

  public LevelPack pack;

  public boolean loaded;

  /**
   * With 4 groups: 0 finished gives 0, 1 or 2 give 1, 3 gives 2, and 4 give 3. An empty list
   * returns 0 before the all-finished test.
   */
  public final int getCompletionLevel() {
    int numFinished = 0;
    for (int i = 0; i < bonusGroups.size(); i++)
      if (isBonusFinished(i))
        numFinished++;
    if (numFinished == 0)
      return 0;
    if (numFinished == bonusGroups.size())
      return 3;
    if (numFinished <= bonusGroups.size() / 2)
      return 1;
    return 2;
  }

  public final boolean isBonusFinished(int index) {
    Check.verify("PackViewSquare.isBonusFinished", index >= 0 && index < bonusGroups.size());
    ArrayList bonusGroup = (ArrayList) bonusGroups.get(index);
    for (Point p : (ArrayList<Point>) bonusGroup) {
      PackLevelButton levelSq = null;
      for (PackLevelButton square: squares)
        if (p.equalsPoint(square.position)) {
          levelSq = square;
          break;
        }
      // A point with no matching square is skipped, so a group with no matches counts as finished.
      if (levelSq == null)
        continue;
      int levelStatus = levelSq.progress.getStatus();
      if (levelStatus < 3 || levelStatus > 6)
        return false;
    }
    return true;
  }

  public PackView(GameScreen game) {
    super(game);
  }
}
