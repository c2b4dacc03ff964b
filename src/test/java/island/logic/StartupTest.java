/*
 * Robolectric tests of what the game shows after it starts, which depends on the preferences
 * written before GameDriver.start(). With nothing written, the loaders lead to the intro and then
 * to the tutorial level. returningUser() with lgcprf and a last game leads to that game's main
 * menu. returningUser() without lgcprf puts a GameMenuView holding a ReclaimSpaceScene over the
 * menu until lgcprf is stored. start() only builds the activity and the game, so each test waits
 * with runUntil on loadingDone and on the screen it expects; screenBelow and hasModal read
 * game.children from the top down.
 */
package island.logic;

import static island.logic.GameDriver.prefs;
import static island.logic.GameDriver.returningUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.store.GameMenuView;
import app.store.LayoutGroup;
import app.store.ReclaimSpaceScene;
import app.store.WidgetView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The startup flow (StartupTask kinds 0, 1 and 2 as GameAppBase starts them) and its three
 * landings: the intro and then the tutorial level for a new user, the main menu of the last game
 * for a returning user, and the modal "migrating" scene for a start without "lgcprf".
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    private GameDriver driver;
    private GameScreen game;

    /** Creates the activity and the GL surface; the loader threads start from here. */
    private void start() {
        driver = GameDriver.start();
        game = driver.game;
    }

    /** The screen below the top one (the next one counted by findActiveScreen). */
    private WidgetView screenBelow(WidgetView top) {
        // Returns the first screen below top and skips children whose isScreen() is false. If top
        // is not in the list, indexOf gives -1 and the loop starts at -2, so the result is null,
        // as it is when no screen lies below.
        int i = game.children.indexOf(top);
        for (i--; i >= 0; i--) {
            WidgetView view = (WidgetView) game.children.get(i);
            if (view.isScreen())
                return view;
        }
        return null;
    }

    private boolean hasModal() {
        // Any GameMenuView anywhere in game.children counts, not only one on top.
        for (Object child : game.children)
            if (child instanceof GameMenuView)
                return true;
        return false;
    }

    @Test
    public void newUserGetsIntroThenTutorialLevel() {
        start();
        driver.runUntil(() -> game.loadingDone, 30000);
        // the loaders filled the game: both puzzle slots, textures, sounds and the theme colours
        assertEquals(2, game.puzzles.length);
        assertTrue(game.surfaceReady && game.gameStarted);
        assertNotNull(game.soundPlayer);
        assertEquals(23, game.levelCount);
        assertEquals(GameScreen.colorPalettes[2][4], game.theme.accentColor);
        // A new user's loading already stores lgcprf, so no migrating scene comes up for them.
        assertTrue(prefs().getBoolean("lgcprf", false));

        driver.runUntil(() -> game.findActiveScreen() instanceof IntroScene, 10000);
        IntroScene intro = (IntroScene) game.findActiveScreen();
        assertEquals(0, intro.step);
        // Input stays off while the intro runs.
        assertFalse(game.inputEnabled);

        // the four intro steps run on their own, one after the other, and end in the tutorial level
        for (int step = 1; step < 4; step++) {
            // The step is copied to next because a lambda can only capture effectively final
            // locals. Steps 1 to 3 must each be seen in turn.
            int next = step;
            driver.runUntil(() -> intro.step == next, 20000);
        }
        driver.runUntil(() -> game.findActiveScreen() instanceof IslandSquare, 60000);
        IslandSquare square = (IslandSquare) game.findActiveScreen();
        // The tutorial level's number is fixed at 105100000 and must also equal tutorialLevel()'s.
        assertEquals(105100000, square.pendingLevel.levelNumber);
        assertEquals(game.tutorialLevel().levelNumber, square.pendingLevel.levelNumber);
        // Under the level lies a PackScene, and under that a LayoutGroup.
        assertTrue(screenBelow(square) instanceof PackScene);
        assertTrue(screenBelow(screenBelow(square)) instanceof LayoutGroup);
    }

    @Test
    public void returningUserLandsOnMainMenuOfLastGame() {
        // the last game played was the path game, whose first-time tutorial offer was seen before
        returningUser().putBoolean("lgcprf", true).putInt("o_last_game", 1)
                .putInt("o_t_first_time_game_path_next", 1000000).commit();
        // With o_last_game set to 1, puzzles[1] must become current; the asserts check units 1 and
        // that it is the same object.
        start();
        driver.runUntil(() -> game.loadingDone && game.inputEnabled && game.findActiveScreen() != null, 30000);

        WidgetView top = game.findActiveScreen();
        assertTrue(top instanceof LayoutGroup);
        assertEquals(1, game.currentPuzzle.units);
        assertSame(game.puzzles[1], game.currentPuzzle);
        WidgetView below = screenBelow(top);
        assertTrue(below instanceof GameMenuPanel);
        assertEquals(2, ((GameMenuPanel) below).mode);
    }

    @Test
    public void startWithoutLegacyFlagShowsMigratingSceneUntilMigrationEnds() {
        // Committing returningUser() without lgcprf is what brings up the migrating scene.
        returningUser().commit();
        start();
        driver.runUntil(() -> game.loadingDone, 30000);

        // the modal scene sits on top of the main menu while the migration runs
        WidgetView top = game.findActiveScreen();
        assertTrue(top instanceof GameMenuView);
        assertTrue(((GameMenuView) top).rootNode instanceof ReclaimSpaceScene);
        assertTrue(screenBelow(top) instanceof LayoutGroup);

        // the migration writes the flag and closes the scene: the main menu is left
        driver.runUntil(() -> game.inputEnabled && !hasModal(), 30000);
        assertTrue(prefs().getBoolean("lgcprf", false));
        assertTrue(game.findActiveScreen() instanceof LayoutGroup);
    }
}
