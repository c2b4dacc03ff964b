/*
 * Plays generated levels end to end through real touch input. open() uses GameDriver to reach a
 * pack's levels screen and start its third level. drop() turns an item and a board cell into
 * screen points and sends down, move, move and up touches. The tests then check the LogicEngine
 * model, the clue results and the level's stored status string. The fields hold the driver, game
 * and puzzle screen of the latest open() and are replaced on each call.
 */
package island.logic;

import static island.logic.GameDriver.withEvent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import app.store.GameMenuView;
import app.store.Layout;
import app.store.Level;
import app.store.Point;
import app.store.PointF;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The two play jobs through the running game: a level opened from its levels screen, its items
 * dragged by a finger onto the cells of the generated solution, and the win stored; with a wrong
 * drop and undo on the way, and dropped items that come back when the game starts again.
 */
@RunWith(RobolectricTestRunner.class)
public class LogicTest {

    private GameDriver driver;
    private GameScreen game;
    private IslandSquare square;

    /** A returning user opens the third level (no tutorial) of a pack of a game from its levels screen. */
    private LogicEngine open(int units, int pack) {
        // Each call builds a new activity and game; the earlier ones are left as they are.
        driver = GameDriver.levels(units, pack);
        game = driver.game;
        square = driver.play(2);
        return square.model;
    }

    /**
     * A finger drags the item's view onto the cell: down on the view, a step past the touch slop
     * (the item takes the drag before the board could pan), a move to the cell and the release.
     */
    private void drop(Island item, TileInfo cell) {
        // The finger starts at the centre of the view tagged ITEM_<index>. It ends at the cell's
        // centre: the grid's mapping of the cell position plus half a cell in each axis.
        PointF from = game.findViewByTag("ITEM_" + item.index).bounds.center();
        Layout grid = (Layout) square.pathOverlay.islandView.payload;
        float x = grid.mapX(cell.position.x) + grid.cellSize.x / 2;
        float y = grid.mapY(cell.position.y) + grid.cellSize.y / 2;
        driver.touch(MotionEvent.ACTION_DOWN, from);
        driver.touch(MotionEvent.ACTION_MOVE, new PointF(from.x + 2 * game.touchSlop, from.y));
        driver.touch(MotionEvent.ACTION_MOVE, new PointF(x, y));
        driver.touch(MotionEvent.ACTION_UP, new PointF(x, y));
        // One more frame after the release, so the drop has been handled when drop returns.
        driver.frame();
    }

    /** The first cell an item may be dropped on that is not the given one. */
    private static TileInfo freeCellBut(LogicEngine model, TileInfo not) {
        // Scans column by column. Returns null when every empty land cell other than not already
        // holds an item.
        for (TileInfo[] column : model.cells)
            for (TileInfo cell : column)
                if (cell != not && cell.isEmptyLand() && cell.placedItem == null)
                    return cell;
        return null;
    }

    private static boolean hasRedClue(LogicEngine model) {
        // A clue whose result is 0 counts as red here.
        for (Clue clue : (ArrayList<Clue>) model.clues)
            if (clue.result == 0)
                return true;
        return false;
    }

    /**
     * The generated level has one solution (the game's own solver). Every item but the last is
     * dropped on its cell; the last on a wrong one turns a clue red and the game says so, and the
     * undo button takes it back. The last on its cell wins: the level is stored as solved and the
     * next level, locked here, is unlocked.
     */
    private void winByDroppingTheSolution(int units, int pack) {
        LogicEngine model = open(units, pack);
        // Exactly one solution means each item's cell field names the only place it can go, so
        // dropping items there must win.
        assertEquals(1, model.checkSolutionCount(1000, 1));
        // a same-row or same-column clue looks at the board's own cells only
        assertEquals(model.boardSize.x, model.getRangePoints(new Point(0, 0), 1).size());
        assertEquals(model.boardSize.y, model.getRangePoints(new Point(0, 0), 2).size());
        driver.send(GameDriver.event(-2071, 0));
        Level level = model.puzzleInfo;
        level.offsetLevel(1).setStatus(1);
        Island last = model.items[model.items.length - 1];
        for (Island item : model.items)
            if (item != last)
                drop(item, item.cell);
        TileInfo wrong = freeCellBut(model, last.cell);
        // The wrong drop leaves the item in reserveCell, turns a clue red and sets the level to
        // status 2. The game then opens a dialog, whose -503 button is tapped to go back.
        drop(last, wrong);
        assertSame(wrong, last.reserveCell);
        assertTrue(hasRedClue(model));
        assertEquals(2, level.getStatus());
        driver.tap(withEvent(((GameMenuView) game.findActiveScreen()).rootNode, -503));
        driver.runUntil(() -> game.findActiveScreen() == square && game.inputEnabled, 5000);
        // The wait above ensures the dialog is gone and the square is active before undo is looked
        // up inside the square.
        driver.tap(withEvent(square, -2061));
        assertNull(last.reserveCell);

        drop(last, last.cell);
        // The pack's statuses are stored under l_<first level number>. For level 107 in a pack
        // starting at 105, index is 2, so characters 2 and 3 must read 1.
        String stored = game.currentPuzzle.storage.getString("l_" + level.pack.firstLevelNumber, "");
        int index = level.levelNumber - level.pack.firstLevelNumber;
        assertEquals("1.", stored.substring(index, index + 2));
    }

    @Test
    public void squareGameIsWonByDroppingTheSolution() {
        winByDroppingTheSolution(0, 105);
    }

    @Test
    public void pathGameIsWonByDroppingTheSolution() {
        winByDroppingTheSolution(1, 405);
    }

    /** The level and its dropped items are saved; the game started again reads them from its new store. */
    @Test
    public void droppedItemsComeBackWhenTheGameStartsAgain() {
        // Item 0 goes on its own cell and item 1 on another free cell, so a reserve cell is saved
        // too. The second open() builds a new activity whose model is loaded from storage.
        LogicEngine played = open(0, 105);
        drop(played.items[0], played.items[0].cell);
        drop(played.items[1], freeCellBut(played, played.items[1].cell));
        LogicEngine loaded = open(0, 105);
        assertNotSame(played, loaded);
        assertEquals(played.puzzleInfo.levelNumber, loaded.puzzleInfo.levelNumber);
        assertEquals(played.items.length, loaded.items.length);
        for (int i = 0; i < played.items.length; i++) {
            Island p = played.items[i];
            Island q = loaded.items[i];
            // Positions are compared by value, since the two models own different cell objects.
            assertTrue(p.cell.position.equalsPoint(q.cell.position));
            assertEquals(p.reserveCell == null, q.reserveCell == null);
            if (p.reserveCell != null)
                assertTrue(p.reserveCell.position.equalsPoint(q.reserveCell.position));
        }
        // Clues must match one for one in order, type, expected value and result, so the reloaded
        // board evaluates the same way.
        assertEquals(played.clues.size(), loaded.clues.size());
        for (int i = 0; i < played.clues.size(); i++) {
            Clue p = (Clue) played.clues.get(i);
            Clue q = (Clue) loaded.clues.get(i);
            assertEquals(p.type, q.type);
            assertEquals(p.expected, q.expected);
            assertEquals(p.result, q.result);
        }
    }
}
