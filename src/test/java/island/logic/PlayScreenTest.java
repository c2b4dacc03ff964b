/*
 * Tests the in-puzzle interface of the square game through GameDriver. It covers clue list colours
 * and taps, long-press flagging with undo, scrolling a long clue list, both outcomes of the hint
 * button, a cell's marks dialog, and the slot machine behind the coin counter. Most tests reach a
 * level with puzzle(), act by touches, taps or sent messages, and then read views found by tags
 * such as CLUE_i, CELL_, MARK_0 and COINS. Each levels() call replaces driver and game.
 */
package island.logic;

import static island.logic.GameDriver.withEvent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import app.store.GameCardView;
import app.store.GameMenuView;
import app.store.InputEvent;
import app.store.NodeGroup;
import app.store.PointF;
import app.store.Rect;
import app.store.WidgetView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The play screen of a running puzzle: the clue list, the hint button, the tile marks dialog, and
 * the coin counter's slot machine.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayScreenTest {

    private GameDriver driver;
    private GameScreen game;

    /** A returning user (no first-time tips, no migration) on the levels screen of a pack of the square game. */
    private PackScene levels(int pack) {
        // Navigates with GameDriver.levels for game unit 0. The cast relies on levels() having
        // already waited for a PackScene on top.
        driver = GameDriver.levels(0, pack);
        game = driver.game;
        return (PackScene) game.findActiveScreen();
    }

    /** Opens a level of a pack (no tutorial) and waits until the puzzle runs. */
    private IslandSquare puzzle(int pack, int level) {
        levels(pack);
        return driver.play(level);
    }

    /** The third level of the 5x5 pack. */
    private IslandSquare puzzle() {
        // Pack 105 and level index 2, the same level LogicTest plays.
        return puzzle(105, 2);
    }

    private void tapOn(WidgetView view) {
        // drawing places a rebuilt view, so its bounds are where the finger goes
        driver.frame();
        driver.touch(MotionEvent.ACTION_DOWN, view.bounds.center());
        driver.touch(MotionEvent.ACTION_UP, view.bounds.center());
        driver.frame();
    }

    /** The dialog (or slot machine) on top, or null when the top screen is no dialog. */
    private WidgetView dialog() {
        WidgetView top = game.findActiveScreen();
        // Only a GameMenuView on top counts. Its rootNode is returned, so callers check the
        // content's type rather than the menu's.
        return top instanceof GameMenuView ? ((GameMenuView) top).rootNode : null;
    }

    private static int storeRows(WidgetView view) {
        // Counts the GameCardView nodes in the whole subtree, nested ones included.
        int rows = view instanceof GameCardView ? 1 : 0;
        if (view instanceof NodeGroup)
            for (WidgetView child : ((NodeGroup) view).children)
                rows += storeRows(child);
        return rows;
    }

    private int expectedColour(PathClueView view) {
        // Maps the clue's current evaluation to the theme colour the list is expected to use: 0
        // gives theme (1,2), 1 gives (3,2) and 2 gives (0,1). Any other value expects 0xFF888800.
        switch (view.clue.evaluate(view.model)) {
            case 0: return game.getThemeColor(1, 2);
            case 1: return game.getThemeColor(3, 2);
            case 2: return game.getThemeColor(0, 1);
            default: return 0xFF888800;
        }
    }

    @Test
    public void clueListColoursCluesByStateAndTapExplains() {
        IslandSquare square = puzzle();
        int shown = 0;
        // Only clues that allow an answer get a view in the list. The views are tagged CLUE_0
        // upward in list order.
        for (Clue clue : (ArrayList<Clue>) square.model.clues)
            if (clue.allowsAnswer())
                shown++;
        assertTrue(shown > 0);
        assertEquals(shown, square.clueList.container.children.size());
        Rect everywhere = new Rect(-1e6f, -1e6f, 1e6f, 1e6f);
        for (int i = 0; i < shown; i++) {
            PathClueView view = (PathClueView) game.findViewByTag("CLUE_" + i);
            assertTrue(view.active && square.clueList.container.children.contains(view));
            // The clip rect covers any position, so the draw runs wherever the view sits in the
            // scrolled list.
            view.draw(everywhere, null);
            assertEquals(expectedColour(view), view.pathView.normalStyle.fillColor);
        }
        // a wrong placement turns some clue red in the list
        LogicEngine model = square.model;
        Island last = model.items[model.items.length - 1];
        // All items but the last are placed on their solution cells through the model, without
        // touches. The last is then tried on each other cell until a move succeeds and
        // checkClues(1) returns 0, which leaves a board with a failing clue.
        for (Island item : model.items)
            if (item != last)
                model.moveItem(item, item.cell, true);
        search:
        for (TileInfo[] column : model.cells)
            for (TileInfo cell : column)
                if (cell != last.cell && model.moveItem(last, cell, true) && model.checkClues(1) == 0)
                    break search;
        // After redraw, every colour must again follow its clue's new evaluation, and at least one
        // clue must evaluate to 0.
        model.redraw();
        boolean red = false;
        for (int i = 0; i < shown; i++) {
            PathClueView view = (PathClueView) game.findViewByTag("CLUE_" + i);
            view.draw(everywhere, null);
            assertEquals(expectedColour(view), view.pathView.normalStyle.fillColor);
            red |= view.clue.evaluate(model) == 0;
        }
        assertTrue(red);

        tapOn(game.findViewByTag("CLUE_0"));
        assertTrue(dialog() instanceof ClueLabelBuilder);
    }

    @Test
    public void longPressMarksClueDoneAndUndoRestores() {
        IslandSquare square = puzzle();
        PathClueView view = (PathClueView) game.findViewByTag("CLUE_0");
        Clue clue = view.clue;
        assertFalse(clue.flagged);
        PointF at = view.bounds.center();
        driver.touch(MotionEvent.ACTION_DOWN, at);
        // The finger stays down for 900 ms of wall time while frames run, then lifts at the same
        // point.
        long held = System.currentTimeMillis() + 900;
        driver.runUntil(() -> System.currentTimeMillis() > held, 5000);
        driver.touch(MotionEvent.ACTION_UP, at);
        assertTrue(clue.flagged);
        // the list is rebuilt; the new view of the clue shows the done icon
        view = (PathClueView) game.findViewByTag("CLUE_0");
        assertTrue(view.clue == clue);
        view.draw(new Rect(-1e6f, -1e6f, 1e6f, 1e6f), null);
        assertTrue(view.stateView.visible);
        // Sends -2061, then looks the clue up again through the model's list; it must no longer be
        // flagged.
        driver.send(new InputEvent(-2061));
        assertFalse(((Clue) square.model.clues.get(square.model.clues.indexOf(clue))).flagged);
    }

    @Test
    public void dragAlongLongClueListScrollsItsContentNotThePanel() {
        // the first level of the 9x9 pack has more clues than the list shows
        ClueListLayer list = puzzle(109, 0).clueList;
        assertTrue(list.canScroll);
        // The panel's bounds are copied so the original position can be compared after the drag.
        Rect panel = list.bounds.clone();
        float content = list.contentView.frame.left;
        PointF at = panel.center();
        driver.touch(MotionEvent.ACTION_DOWN, at);
        // Ten moves of 10 px to the left end at the 100 px release point. The content must shift
        // by 100 px within 1 px while the panel stays put.
        for (int i = 1; i <= 10; i++)
            driver.touch(MotionEvent.ACTION_MOVE, new PointF(at.x - 10 * i, at.y));
        driver.touch(MotionEvent.ACTION_UP, new PointF(at.x - 100, at.y));
        assertEquals(content - 100, list.contentView.frame.left, 1);
        assertEquals(panel.left, list.bounds.left, 0);
        assertEquals(panel.top, list.bounds.top, 0);
    }

    @Test
    public void hintRevealsHiddenClueOrOffersSlotsVideoAndPacks() {
        IslandSquare square = puzzle();
        int hidden = 0;
        for (Clue clue : (ArrayList<Clue>) square.model.clues)
            if (clue.hiddenHint)
                hidden++;
        assertTrue(hidden > 0);
        // With one hint, -2021 spends it on exactly one hidden clue and opens a ClueLabelBuilder.
        // -503 then closes that dialog.
        game.hintsOption.setInt(1);
        driver.send(new InputEvent(-2021));
        int left = 0;
        for (Clue clue : (ArrayList<Clue>) square.model.clues)
            if (clue.hiddenHint)
                left++;
        assertEquals(hidden - 1, left);
        assertEquals(0, game.hintsOption.getInt());
        assertTrue(dialog() instanceof ClueLabelBuilder);
        driver.send(new InputEvent(-503));

        // no hints left: slot machine, video and hint packs
        game.coinsOption.setInt(1);
        driver.send(new InputEvent(-2021));
        WidgetView offer = dialog();
        assertTrue(offer instanceof GameDialog);
        assertNotNull(withEvent(offer, 4001));
        assertNotNull(withEvent(offer, -1363));
        // the video and the three hint packs as store rows
        assertEquals(4, storeRows(offer));
    }

    @Test
    public void tileTapOpensMarksDialogAndDeleteAllClearsMarks() {
        IslandSquare square = puzzle();
        CellMarksView cell = null;
        for (TileInfo[] column : square.model.cells)
            for (TileInfo tile : column)
                if (cell == null && tile.isEmptyLand())
                    cell = (CellMarksView) game.findViewByTag(
                            "CELL_" + Clue.rangeLabel(2, tile.position.x) + Clue.rangeLabel(1, tile.position.y));
        // Kept as a reference to the cell's marks array, so toggles made through the dialog show
        // up here.
        boolean[] marks = cell.site.marks.values;
        // the counter of a cell with many marks takes its new text with the button's styles
        cell.countLabel.setTitle("+6");
        assertNotNull(cell.countLabel.labelView.pressedStyle);
        assertTrue(cell.countLabel.labelView.inheritPressed);
        driver.tap(cell);
        assertTrue(dialog() instanceof ConfirmClearDialog);
        ClueTile mark = (ClueTile) dialog().findViewByTag("MARK_0");
        boolean before = marks[0];
        driver.tap(mark);
        assertEquals(!before, marks[0]);
        // Tapped a second time if needed, so mark 0 is set before delete all and the clearing is
        // seen on at least one set mark.
        if (!marks[0])
            driver.tap(mark);
        assertTrue(marks[0]);

        // The view posting 100 must clear every mark and close the marks dialog once input is
        // back.
        driver.tap(withEvent(dialog(), 100));
        driver.runUntil(() -> game.inputEnabled, 5000);
        for (boolean set : marks)
            assertFalse(set);
        assertFalse(dialog() instanceof ConfirmClearDialog);
    }

    @Test
    public void coinCounterOpensSlotMachineSpinCostsCoinAndWinAddsHints() {
        levels(105);
        // Two coins: the spin takes one, and one is left so the machine can be ready to spin again
        // after the win.
        game.coinsOption.setInt(2);
        int hints = game.hintsOption.getInt();
        driver.tap(game.findViewByTag("COINS"));
        SlotMachine machine = (SlotMachine) dialog();
        assertEquals(-1, machine.pendingWin);
        WidgetView spin = game.findViewByTag("SLOT_MACHINE_BUTTON");

        // onTouchDown is called on the spin button directly rather than by a touch. The first
        // press takes a coin and puts every reel into state 2.
        spin.onTouchDown();
        assertEquals(1, game.coinsOption.getInt());
        for (ReelView reel : machine.reels)
            assertEquals(2, reel.state);
        driver.frame();
        // each further tap stops the next reel; here every reel stops on symbol 0 (three = win 3)
        for (int i = 0; i < 3; i++) {
            spin.onTouchDown();
            ReelView reel = machine.reels[i];
            assertEquals(3, reel.state);
            for (int j = i + 1; j < 3; j++)
                assertEquals(2, machine.reels[j].state);
            // Forcing symbol 0 with almost no spin left brings the reel to rest on it within a few
            // frames. All three reels then match, which adds 3 hints.
            reel.symbolIndex = 0;
            reel.spin = 0.0001f;
            driver.runUntil(() -> reel.state == 4, 2000);
        }
        assertEquals(hints + 3, game.hintsOption.getInt());
        // after the win display the machine is ready for the next spin (a coin is left)
        driver.runUntil(() -> machine.pendingWin == -1 && game.inputEnabled, 8000);
        assertEquals(1, machine.reels[0].state);
    }
}
