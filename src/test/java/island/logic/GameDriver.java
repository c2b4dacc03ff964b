/*
 * Owns one MainActivity and its GameScreen renderer and steps them as a GL thread would. Every
 * step goes through frame(): idle the main looper, draw one frame, then sleep briefly so
 * background threads move on. runUntil repeats frames until a condition holds or a deadline fails
 * the test. The helpers build on that: start() adds the surface, levels() seeds preferences and
 * navigates by messages, play() taps a level, and send, touch and tap inject input before stepping
 * frames. Preferences are committed before start() so the game reads them from its first frame.
 */
package island.logic;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.store.InputEvent;
import app.store.NodeGroup;
import app.store.PointF;
import app.store.WidgetView;

import com.ralbenex.treasureisland.MainActivity;
import com.ralbenex.treasureisland.R;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Drives the running game for the tests: MainActivity and its renderer, the GL surface, frames
 * (the main looper, then a drawn frame), posted messages and taps, and the stored state of a
 * returning user.
 */
public final class GameDriver {

    public final MainActivity activity;
    public final GameScreen game;

    /** Creates MainActivity; its renderer is the game. No surface yet, so nothing loads. */
    public GameDriver() {
        // setup() creates and resumes the activity. m_GameRenderer is read right after, so it must
        // be set during setup.
        this.activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        this.game = this.activity.m_GameRenderer;
    }

    /** Creates the activity and the GL surface; the loader threads start from here. */
    public static GameDriver start() {
        GameDriver driver = new GameDriver();
        // Null GL objects, because the game runs without a real GL context. Every test here plays
        // on a 480x800 surface, and the screen positions the tests tap depend on it.
        driver.game.onSurfaceCreated(null, null);
        driver.game.onSurfaceChanged(null, 480, 800);
        return driver;
    }

    public static SharedPreferences prefs() {
        Context app = RuntimeEnvironment.getApplication();
        // The app's private preferences named after its package (mode 0), the file the tests here
        // seed and inspect.
        return app.getSharedPreferences(app.getPackageName(), 0);
    }

    /** A returning user: the first-start gate has been passed before. Add to it, then commit. */
    public static SharedPreferences.Editor returningUser() {
        // A far-off value for this counter key keeps the first-start gate from firing. The editor
        // is returned uncommitted so callers can add keys first.
        return prefs().edit().putInt("o_t_first_time_ever_next", 1000000);
    }

    /**
     * A returning user with the first-time tips of the coins and the slot machine seen, started on
     * the levels screen of a pack of a game (units 0 squares, 1 paths).
     */
    public static GameDriver levels(int units, int pack) {
        // Everything is committed before start(), so the game sees a returning user from its first
        // frame.
        returningUser().putBoolean("lgcprf", true)
                .putInt("o_t_first_time_slot_machine_next", 1000000)
                .putInt("o_t_first_time_coin_next", 1000000).commit();
        GameDriver driver = start();
        GameScreen game = driver.game;
        // Waits for a first screen that accepts input. It then sends -1501 with the game unit and
        // -1021 with the pack as sequence numbers, and send waits for each to be handled.
        driver.runUntil(() -> game.findActiveScreen() != null && game.inputEnabled, 30000);
        driver.send(event(-1501, units));
        driver.send(event(-1021, pack));
        driver.runUntil(() -> game.findActiveScreen() instanceof PackScene && game.inputEnabled, 10000);
        return driver;
    }

    /** Taps a level's button on the levels screen and waits until its puzzle runs. */
    public IslandSquare play(int level) {
        // the tap grows the expedition-map popup (ExpeditionMapGroup kind 1), which then opens the level
        ((PackScene) this.game.findActiveScreen()).board.squares[level].postClick(null);
        // The 40 s budget covers the popup and the building of the level. A non-null clueList
        // marks the puzzle screen as filled in.
        runUntil(() -> this.game.findActiveScreen() instanceof IslandSquare
                && ((IslandSquare) this.game.findActiveScreen()).clueList != null && this.game.inputEnabled, 40000);
        return (IslandSquare) this.game.findActiveScreen();
    }

    /** The first view in the tree whose click posts the message id. */
    public static WidgetView withEvent(WidgetView view, int id) {
        // Depth-first search of the subtree; returns null when no view posts that id.
        return find(view, v -> v.clickEvent != null && v.clickEvent.touchId == id);
    }

    public static InputEvent event(int id, int sequence) {
        InputEvent event = new InputEvent(id);
        event.sequence = sequence;
        return event;
    }

    /** The first view in the tree (depth first, the view itself first) that matches. */
    public static WidgetView find(WidgetView view, Predicate<WidgetView> match) {
        // Pre-order: a matching view is returned before its children are looked at, and only
        // NodeGroup children are descended into.
        if (match.test(view))
            return view;
        if (view instanceof NodeGroup)
            for (WidgetView child : ((NodeGroup) view).children) {
                WidgetView found = find(child, match);
                if (found != null)
                    return found;
            }
        return null;
    }

    public static <T> T find(WidgetView view, Class<T> type) {
        // Returns null when nothing matches, since casting null gives null.
        return type.cast(find(view, type::isInstance));
    }

    public void frame() {
        // The looper is idled first, so messages posted since the last frame are delivered before
        // the frame draws. An interrupt during the 5 ms sleep is rethrown unchecked.
        ShadowLooper.idleMainLooper();
        this.game.onDrawFrame(null);
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public void runUntil(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            // The deadline is checked before each frame, so a condition that already holds returns
            // without drawing anything.
            assertTrue("timed out", System.currentTimeMillis() < end);
            frame();
        }
    }

    /** Posts a message as the screens do and waits until it is handled and input is back. */
    public void send(InputEvent event) {
        // One frame is always drawn before the wait, so the message is taken even when
        // inputEnabled never went false.
        this.game.enqueueMessage(event);
        frame();
        runUntil(() -> this.game.inputEnabled, 10000);
    }

    /** A finger on MainActivity's GL view, as Android hands it to the view; the game takes it in the next frame. */
    public void touch(int action, PointF at) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event at the given point with no meta state, dispatched to the GL view
        // as the framework would. The MotionEvent is recycled once dispatch returns.
        MotionEvent event = MotionEvent.obtain(now, now, action, at.x, at.y, 0);
        this.activity.findViewById(R.id.gl_surface_view).dispatchTouchEvent(event);
        event.recycle();
        frame();
    }

    /** A tap on a view: its click event is queued and handled in the next frame. */
    public void tap(WidgetView view) {
        // Two frames, so callers see the state after the click's message has been handled.
        view.postClick(null);
        frame();
        frame();
    }
}
