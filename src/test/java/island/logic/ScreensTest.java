/*
 * Robolectric tests that start the game through GameDriver as a returning user, then drive its
 * screens the way a player would. They post InputEvents with driver.send, tap views found by the
 * message id their click posts, press back on the activity, and run frames until input is enabled
 * again. Every test calls start() first, because driver and game are set only there. Assertions
 * read the screen stack in game.children and findActiveScreen, the pack scenes' selectedIndex and
 * boards, stored options, and the intents the activity started. Preferences and shadows set up
 * before start() decide which paths the game takes.
 */
package island.logic;

import static island.logic.GameDriver.event;
import static island.logic.GameDriver.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import app.store.GameMenuView;
import app.store.HelpDialog;
import app.store.InputEvent;
import app.store.LayoutGroup;
import app.store.LevelPack;
import app.store.RewardedAdButton;
import app.store.WidgetView;

import com.ralbenex.treasureisland.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

/** The screens of island.logic, driven through the running game (frames, messages, clicks). */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Null until start() runs, so each test must call start() before any helper that uses it.
     */
    private GameDriver driver;
    /**
     * Cached copy of driver.game, so the lambdas given to runUntil can read it.
     */
    private GameScreen game;

    /**
     * Starts a returning user (the first-start gate, the intro, stays shut and nothing is migrated)
     * and runs frames until the main menu is shown.
     */
    private void start() {
        // The preferences are written before GameDriver.start() so the game reads them while it
        // starts. Setting lgcprf to true keeps the migrating scene away, as StartupTest shows.
        GameDriver.returningUser().putBoolean("lgcprf", true).commit();
        driver = GameDriver.start();
        game = driver.game;
        // Returns once the top screen is a visible LayoutGroup and input is on, with all three
        // true at once. The second argument bounds the wait.
        driver.runUntil(() -> game.findActiveScreen() instanceof LayoutGroup && game.findActiveScreen().visible
                && game.inputEnabled, 30000);
    }

    /** The first view below root whose click posts the message id. */
    private static WidgetView button(WidgetView root, int id) {
        // The assert turns a missing button into a message that names the id, instead of a
        // NullPointerException later in the test.
        WidgetView found = GameDriver.withEvent(root, id);
        assertNotNull("no button for " + id, found);
        return found;
    }

    /** A tap on the button that posts id on the top screen, then frames until input is back. */
    private void tap(int id) {
        // The button is looked up on the top screen at the moment of the call, so the screen that
        // the previous tap opened is the one searched.
        driver.tap(button(game.findActiveScreen(), id));
        // It waits on inputEnabled rather than a fixed number of frames, so transitions of any
        // length finish before the next step.
        driver.runUntil(() -> game.inputEnabled, 10000);
    }

    /** The back key, as the activity passes it to the game. */
    private void back() {
        // A frame is run before the wait so that the game processes the key before inputEnabled is
        // checked.
        driver.activity.onBackPressed();
        driver.frame();
        driver.runUntil(() -> game.inputEnabled, 10000);
    }

    @Test
    public void gameSelectionOpensMainMenuDailyAndWeeklyPacks() {
        start();
        // a returning user starts on the main menu, with the game selection beneath it
        GameMenuPanel selection = find(game, GameMenuPanel.class);
        // mode 2 is the value the selection panel has under a returning user's menu; the back test
        // expects the same value.
        assertEquals(2, selection.mode);
        WidgetView menu = game.findActiveScreen();

        // Messages sent directly skip the search for a button. The asserts that follow each send,
        // with no frames between, rely on send returning after the message is handled.
        driver.send(event(-1501, 0));
        assertTrue(game.findActiveScreen() instanceof LayoutGroup);
        assertTrue(game.findActiveScreen() != menu);
        assertEquals(0, game.currentPuzzle.units);

        driver.send(event(-1502, 0));
        PackScene daily = (PackScene) game.findActiveScreen();
        // selectedIndex must point at the last daily cluster; with five packs, that is index 4 of
        // 0..4.
        assertEquals(2, daily.clusterType);
        // the newest daily pack is shown and playable
        assertEquals(daily.clusters.size() - 1, daily.selectedIndex);

        driver.send(event(-1503, 0));
        // the first weekly visit shows the weekly info dialog above the weekly packs
        assertNotNull(find(game.findActiveScreen(), HelpDialog.class));
        // The help dialog is now the active screen, so the weekly PackScene is read from the
        // second-to-last child. This assumes the dialog was pushed as exactly one child.
        PackScene weekly = (PackScene) game.children.get(game.children.size() - 2);
        assertEquals(3, weekly.clusterType);
        // Weekly starts three from the end, clamped at 0. With 10 clusters the index is 7; with 2
        // it is 0.
        assertEquals(Math.max(weekly.clusters.size() - 3, 0), weekly.selectedIndex);
    }

    @Test
    public void levelsScreenShowsMapPagesAndOpensLevel() {
        start();
        driver.send(event(-1501, 0));
        driver.send(event(-1021, 105));
        PackScene levels = (PackScene) game.findActiveScreen();
        PackView board = levels.board;
        LevelPack pack = (LevelPack) levels.clusters.get(levels.selectedIndex);
        // island map of the pack with one numbered button per level
        assertTrue(((IslandViewSquare) board).size.x > 0 && ((IslandViewSquare) board).size.y > 0);
        // There must be one square per level of the pack, and the loop checks that each square is
        // attached to the board as a child, not only listed in squares.
        assertEquals(pack.size, board.squares.length);
        for (PackLevelButton button : board.squares)
            assertTrue(board.children.contains(button));
        assertNotNull(board.pirateView);

        // paging: arrows and flings
        int first = levels.selectedIndex;
        // 2002 and -101 step forward one pack, and 2001 and -102 step back one. The sequence
        // returns to first each time, so it needs a pack at first + 1.
        driver.send(new InputEvent(2002));
        assertEquals(first + 1, levels.selectedIndex);
        driver.send(new InputEvent(-102));
        assertEquals(first, levels.selectedIndex);
        driver.send(new InputEvent(-101));
        assertEquals(first + 1, levels.selectedIndex);
        driver.send(new InputEvent(2001));
        assertEquals(first, levels.selectedIndex);
        driver.send(new InputEvent(2004));
        int jumped = levels.selectedIndex;
        // 2004 jumps ten forward and 2003 jumps ten back, both clamped. With first = 3 and 8
        // clusters, 2004 gives min(13, 7) = 7 and 2003 then gives max(-3, 0) = 0.
        assertEquals(Math.min(first + 10, levels.clusters.size() - 1), jumped);
        driver.send(new InputEvent(2003));
        assertEquals(Math.max(jumped - 10, 0), levels.selectedIndex);

        // 2101 from a level button grows the popup, then 2102 opens the level
        PackLevelButton button = levels.board.squares[0];
        // postClick(null) fires the square's click without a tap. The frame and the wait let the
        // popup and then the level open before the check.
        button.postClick(null);
        driver.frame();
        driver.runUntil(() -> game.findActiveScreen() instanceof IslandSquare, 10000);
        // The opened IslandSquare must hold the tapped square's level, compared by levelNumber.
        assertEquals(button.progress.levelNumber, ((IslandSquare) game.findActiveScreen()).pendingLevel.levelNumber);
    }

    @Test
    public void lockedDailyPackOffersVideoUnlock() {
        start();
        driver.send(event(-1502, 0));
        PackScene daily = (PackScene) game.findActiveScreen();
        // One step back from the newest daily pack, which is where the scene opens, lands on a
        // pack that is neither standard nor unlocked; the next assert requires this.
        driver.send(new InputEvent(2001));
        LevelPack pack = (LevelPack) daily.clusters.get(daily.selectedIndex);
        assertFalse(pack.isStandard() || pack.isUnlocked());
        // no tappable level on a pack that is not playable, but the video button
        assertEquals(null, daily.board.squares[0].clickEvent);
        RewardedAdButton video = find(daily.board, RewardedAdButton.class);
        assertNotNull(video);
        // no video loaded: the spinner stays and "not loaded" says so
        assertEquals(1, video.state);
        // The screen count is taken before -1363 so the test can tell that a child was pushed. The
        // help dialog is then looked for in that last child.
        int screens = game.children.size();
        driver.send(new InputEvent(-1363));
        assertTrue(game.children.size() > screens);
        assertNotNull(find(game.children.get(game.children.size() - 1), HelpDialog.class));

        // a watched video (2202 with the pack) unlocks it
        InputEvent watched = new InputEvent(2202);
        // source carries the pack, so the unlock applies to this pack. Afterwards its first square
        // gets a clickEvent again.
        watched.source = pack;
        driver.send(watched);
        assertTrue(pack.isUnlocked());
        assertNotNull(daily.board.squares[0].clickEvent);
    }

    @Test
    public void returnFromWonLevelRunsRevealChain() {
        start();
        driver.send(event(-1501, 0));
        // Animations are skipped for the current puzzle before the levels screen is opened, so the
        // reveal chain below runs without them.
        game.currentPuzzle.skipAnimations.setBoolean(true);
        driver.send(event(-1021, 105));
        PackScene levels = (PackScene) game.findActiveScreen();
        PackView board = levels.board;
        // Every level's progress is set to status 3 directly, before the win message is sent.
        for (PackLevelButton button : board.squares)
            button.progress.setStatus(3);
        // Coins and the number of bonus groups are read first, because the final check expects 3
        // more coins per group: 4 groups and 100 coins give 112.
        int coins = game.coinsOption.getInt();
        int groups = board.bonusGroups.size();
        assertTrue(groups > 0);
        InputEvent won = new InputEvent(2303);
        won.stage = board.squares[0].progress;
        driver.send(won);
        // onResume is called on the scene by hand after the win message. The wait ends when the
        // info label shows 3 stars and input is back.
        levels.onResume();
        driver.runUntil(() -> game.inputEnabled && board.infoLabel.starCount == 3, 20000);
        for (int i = 0; i < groups; i++)
            assertTrue(board.pack.isLevelSeen(i));
        assertEquals(coins + 3 * groups, game.coinsOption.getInt());
        // After the chain, the first square's label shows one star.
        assertEquals(1, board.squares[0].label.starCount);
    }

    @Test
    public void mainMenuSharesTheGameAndOpensAbout() {
        start();
        tap(-1473);
        // getNextStartedActivity takes the intent the activity started off Robolectric's queue, so
        // it is read right after the share tap.
        Intent share = shadowOf(driver.activity).getNextStartedActivity();
        String name = driver.activity.getString(R.string.game_name);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(name, share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text must match exactly, including the newline and the store URL built from the
        // package name.
        assertEquals("Check out " + name + "!\nhttps://play.google.com/store/apps/details?id="
                + driver.activity.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        WidgetView menu = game.findActiveScreen();
        tap(-1431);
        WidgetView about = game.findActiveScreen();
        assertTrue(about != menu);
        // the about screen: its title counts taps (9001), with the studio, rating and privacy links
        assertNotNull(button(about, 9001));
        assertNotNull(button(about, -1471));
    }

    @Test
    public void soundAndPuzzleOptionsHoldAfterTheActivityIsCreatedAgain() {
        start();
        assertTrue(game.soundOption.isEnabled());
        tap(-1452);
        assertFalse(game.soundOption.isEnabled());

        tap(-1401);
        // The puzzle is kept in a local so the lambda below can capture it; a lambda can only
        // capture effectively final locals.
        PuzzleSettings layer = game.currentPuzzle;
        assertFalse(layer.hideDoneClues.isEnabled());
        // The row is found by its click listener being the option itself, not by a message id, so
        // button() cannot be used here.
        WidgetView row = find(game.findActiveScreen(),
                v -> v.clickEvent != null && v.clickEvent.listener == layer.hideDoneClues);
        driver.tap(row);
        driver.runUntil(() -> game.inputEnabled, 10000);
        assertTrue(layer.hideDoneClues.isEnabled());
        // switching it on explains it in a dialog above the options
        assertNotNull(find(game.findActiveScreen(), HelpDialog.class));

        // start() runs a second time, so the values below must come back from storage in the new
        // game rather than from the first one.
        start();
        assertFalse(game.soundOption.isEnabled());
        assertTrue(game.currentPuzzle.hideDoneClues.isEnabled());
    }

    @Test
    public void backPopsLevelsScreenAndOnGameSelectionAsksToExit() {
        start();
        WidgetView menu = game.findActiveScreen();
        tap(-1021);
        assertTrue(game.findActiveScreen() instanceof PackScene);
        back();
        // Back returns the very same menu object that was on top before the levels screen.
        assertEquals(menu, game.findActiveScreen());

        back();
        GameMenuPanel selection = (GameMenuPanel) game.findActiveScreen();
        assertEquals(2, selection.mode);
        // Back on the game selection pushes a GameMenuView, and its rootNode must hold both the
        // -501 and the -503 buttons.
        back();
        GameMenuView exit = (GameMenuView) game.findActiveScreen();
        assertNotNull(button(exit.rootNode, -501));
        // "stay" closes the dialog and leaves the game selection on top
        driver.tap(button(exit.rootNode, -503));
        driver.runUntil(() -> game.inputEnabled, 10000);
        assertEquals(selection, game.findActiveScreen());
        // Tapping -503 must remove the dialog from game.children, not only hide it.
        assertFalse(game.children.contains(exit));
    }

    @Test
    public void moreGamesLinkOpensTheStoreAndFirstWinOfADayAsksForReview() {
        // a browser to open links with
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        // Robolectric's package manager has no activity for an https VIEW intent unless one is
        // registered, so an activity with such a filter is added before the game starts.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(browser);
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, links);
        // played on an earlier day, and the level-two tip seen
        GameDriver.prefs().edit().putInt("o_t_rating2_count", 1).putInt("o_t_rating2_date", 20200101)
                .putInt("o_t_first_time_level_two_next", 1000000).commit();
        start();

        tap(-1434);
        // -531 is tapped on the screen that -1434 opened, and the intent it starts must be a VIEW
        // of a store URL.
        driver.tap(button(game.findActiveScreen(), -531));
        Intent link = shadowOf(driver.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getData().toString().startsWith("https://play.google.com/store/apps/details?id="));
        // -503 closes that screen before the levels screen is opened.
        tap(-503);

        // a level won: its screen posts 2303 with the level, then -503 back to the levels screen
        tap(-1021);
        // The third square is tapped. The wait requires the level's clueList to be set and input
        // to be on.
        PackScene levels = (PackScene) game.findActiveScreen();
        driver.tap(levels.board.squares[2]);
        driver.runUntil(() -> game.findActiveScreen() instanceof IslandSquare
                && ((IslandSquare) game.findActiveScreen()).clueList != null && game.inputEnabled, 40000);
        InputEvent won = new InputEvent(2303);
        won.stage = ((IslandSquare) game.findActiveScreen()).pendingLevel;
        // The win is queued first, so the game sees it before the -503 that is sent next.
        game.enqueueMessageFirst(won);
        driver.send(new InputEvent(-503));
        // The review request is seen only as a log line under the PlayCore tag, and the first such
        // entry must name requestInAppReview.
        driver.runUntil(() -> game.findActiveScreen() == levels && game.inputEnabled
                && !ShadowLog.getLogsForTag("PlayCore").isEmpty(), 20000);
        assertTrue(ShadowLog.getLogsForTag("PlayCore").get(0).msg.contains("requestInAppReview"));
    }
}
