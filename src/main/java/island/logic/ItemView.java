/*
 * Turns touch input on one island's view into changes to the shared board model's pick state and
 * to the island's position. Clicks, long presses and press ends set pickState and pickedItem on
 * the model. A drag lifts the island off its cell at the start and, at the end, drops it on the
 * cell under the press point, saves, rechecks clues and may show a help dialog. Each handler ends
 * by redrawing the model and calling playScreen.onDetach. This view's own onDetach then rebuilds
 * the highlight colour, the board layer styles and the button selection from the model's current
 * state.
 */
package island.logic;

import app.store.GameAppBase;
import app.store.HelpDialog;
import app.store.InputEvent;
import app.store.Layout;
import app.store.LayoutState;
import app.store.NodeGroup;
import app.store.Point;
import app.store.PointF;
import app.store.WidgetView;

/*
 * The view of one island on the play screen, which the player drags onto the board.
 */
public final class ItemView extends NodeGroup {

  /**
   * Gives access to the board model, the layout used to find the cell under a drop, the dialog
   * owner and the screen's tutorial level; every handler goes through its model.
   */
  public IslandSquare playScreen;

  /**
   * Read only in onDetach, for the colour-blind option of the current puzzle.
   */
  public GameScreen game;

  public Island island;

  /**
   * Receives two normal styles in onDetach, both filled with the current highlight colour.
   */
  public WidgetView boardLayer;

  /**
   * Its selected flag is rewritten in every onDetach from the model's pickedItem, and handleEvent
   * can switch it to the map icon.
   */
  public ActionButton actionButton;

  /**
   * In pick state 0 a click enters state 1 and picks this island. In state 1 it toggles: clicking
   * the picked island clears the pick, any other island takes it over. Other states keep the pick
   * and only clear busy.
   */
  @Override
  public final void postClick(InputEvent ev) {
    super.postClick(ev);
    BaseEngine board = playScreen.model;
    board.busy = false;
    switch (board.pickState) {
      case 0:
        board.pickState = 1;
        board.pickedItem = island;
        break;
      case 1:
        if (board.pickedItem == island)
          board.pickedItem = null;
        else
          board.pickedItem = island;
        break;
    }
    // Every handler ends this way, with a model redraw before playScreen.onDetach runs.
    board.redraw();
    playScreen.onDetach();
  }

  @Override
  public final void onPressEnd() {
    BaseEngine board = playScreen.model;
    // A press that ends without a drag leaves pick state 1 with nothing picked.
    board.pickState = 1;
    board.pickedItem = null;
    board.redraw();
    playScreen.onDetach();
  }

  @Override
  public final void onDragEnd() {
    boolean moveResult = false;
    // Clears the lock set in onDragStart before the drop is handled.
    island.locked = false;
    PointF point = downPoint.clone();
    // The cell position may fall outside the board and is only used after the bounds test below.
    Point cellPos = ((Layout) playScreen.pathOverlay.islandView.payload).cellAt(point.x, point.y);
    Point cell = new Point(cellPos.x, cellPos.y);
    TileInfo cellInfo = null;
    Island item = island;
    BaseEngine board = playScreen.model;
    // Only a position inside the board has a cell to drop on
    if (cell.x >= 0 && cell.x < board.boardSize.x && cell.y >= 0 && cell.y < board.boardSize.y)
      cellInfo = board.getCell(cell);
    // A drop outside the board passes a null cell to moveItem.
    moveResult = board.moveItem(item, cellInfo, true);
    // The state is saved and clues are rechecked for every drop, whether or not moveItem reported
    // success.
    board.saveState();
    board.checkClues(1);
    playScreen.onDetach();
    // A solved board goes only to checkWinState and skips both prompts; the redraw and sound at
    // the end still run.
    if (board.finishIfSolved()) {
      playScreen.checkWinState();
    } else {
      // This check runs only when the puzzle id differs from the one tutorialLevel returns.
      if (board.puzzleInfo.levelNumber != playScreen.screen.tutorialLevel().levelNumber) {
        boolean freeRockFound = false;
        for (Island other: board.items) {
          if (other.matchesGroup(99) && other.reserveCell == null) {
            freeRockFound = true;
            break;
          }
        }
        // A successful move with no group-99 island left without a reserveCell shows a prompt
        // while the level has not been finished before (statuses 3 to 6). It then returns early,
        // so the level-specific prompt below is never checked.
        if (!freeRockFound && moveResult) {
          int status = board.puzzleInfo.getStatus();
          if (!(status >= 3 && status <= 6)) {
            HelpDialog dialog = new GameDialog(playScreen.owner);
            dialog.addInfoText("game_error_info");
            dialog.show();
          }
          playScreen.model.redraw();
          owner.playSound(13);
          return;
        }
      }
      // Only for puzzle 105100001, which needs at least five items. The prompt shows when items 1,
      // 3 and 4 sit on their reserve cells and item 2 has one elsewhere.
      if (board.puzzleInfo.levelNumber == 105100001)
        if (board.items[1].reserveCell == board.items[1].cell && board.items[2].reserveCell != null && board.items[2].reserveCell != board.items[2].cell && board.items[3].reserveCell == board.items[3].cell && board.items[4].reserveCell == board.items[4].cell) {
          HelpDialog dialog = new GameDialog(playScreen.owner);
          dialog.addInfoText("game_level2_info");
          dialog.show();
        }
    }
    // Shared ending for the solved case and for drops that did not return early.
    playScreen.model.redraw();
    owner.playSound(13);
  }

  @Override
  public final void onLongPress() {
    Island item = island;
    // Long press does nothing for an island that already has a reserveCell.
    if (item.reserveCell != null)
      return;
    BaseEngine board = playScreen.model;
    // postClick leaves pick state 2 unchanged, and onDetach's cell search runs only in pick state
    // 1.
    board.pickState = 2;
    board.pickedItem = item;
    board.redraw();
    playScreen.onDetach();
    owner.playSound(14);
  }

  @Override
  public final void onDragStart() {
    // locked stays true until onDragEnd clears it.
    island.locked = true;
    // This view is restyled and placed before the board changes.
    onDetach();
    Island selected = island;
    // The current reserveCell is kept so the second moveItem can put the island back on it.
    TileInfo lastCell = selected.reserveCell;
    BaseEngine board = playScreen.model;
    // The island is lifted off so checkClues sees the board without it, then put back on its old
    // cell. The order of these three calls matters.
    board.moveItem(selected, null, false);
    board.checkClues(1);
    board.moveItem(selected, lastCell, false);
    // Any earlier pick from clicks or long presses is dropped once a drag begins.
    board.resetPickState();
    playScreen.model.redraw();
    playScreen.onDetach();
    owner.playSound(12);
  }

  @Override
  public final void onDetach() {
    // Stays 0 when no rule below picks a colour.
    int highlightColor = 0;
    // Status 3 skips placement and, below, the hint search.
    if (touchState != 3) {
      playScreen.placeItem(this);
    }
    // Islands without a reserveCell get their highlight from the cell search; placed ones get it
    // from the result of their history.
    if (island.reserveCell == null) {
      BaseEngine board = playScreen.model;
      // Together this means pick state 1 and status other than 3.
      if (board.pickState != 0 && touchState != 3 && board.pickState == 1) {
        // Columns are scanned before rows, so the first hit has the lowest x, then the lowest y.
        Point s = board.boardSize;
        search:
        for (int x = 0; x < s.x; x++) {
          for (int y = 0; y < s.y; y++) {
            TileInfo cellInfo = board.cells[x][y];
            // The search stops at the first cell whose flags include this island's index, which
            // gives the background its highlight colour.
            boolean regionHere = ((boolean[]) cellInfo.marks.values)[island.index];
            if (regionHere) {
              highlightColor = owner.getThemeColor(0, 3);
              break search;
            }
          }
        }
      }
    } else {
      int result = Clue.resultFor(island.history);
      // A placed island gets the highlight colour only when its history yields result 0.
      if (result == 0)
        highlightColor = owner.getThemeColor(1, 2);
    }
    // The first style carries only the rounded corners and the fill.
    LayoutState state = new LayoutState();
    state.roundAllCorners();
    state.fillColor = highlightColor;
    boardLayer.setNormalStyle(state);
    // The second style is applied after the first and adds rounded corners and a ratio for groups 1 and 2
    // while the colour-blind option is enabled.
    state = new LayoutState();
    state.roundAllCorners();
    state.fillColor = highlightColor;
    if (game.currentPuzzle.colorBlind.isEnabled())
      switch (island.groupIndex) {
        case 1:
          state.roundedCorners = 15;
          state.cornerRatio = 0.4f;
          break;
        case 2:
          state.roundedCorners = 15;
          state.cornerRatio = 0.35f;
          break;
      }
    boardLayer.setNormalStyle(state);
    // The button shows selected only while this island is the picked one.
    actionButton.selected = playScreen.model.pickedItem == island;
    // The base onDetach runs last, after both styles and the button flag are set.
    super.onDetach();
  }

  @Override
  public final boolean handleEvent(InputEvent ev) {
    // Only a release of touch 22 on this screen itself switches the button to the map icon.
    if (InputEvent.isRelease(ev) && ev.touchId == 22 && ev.hitActor == this) {
      actionButton.useMapIcon = true;
      actionButton.onDetach();
    }
    return super.handleEvent(ev);
  }

  public ItemView(GameAppBase app) {
    super(app);
  }
}
