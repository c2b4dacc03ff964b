/*
 * Boots the app under Robolectric the way a phone does, from the launch intent in the manifest to
 * the first screen of the game. It builds the launcher activity and advances the main looper and
 * the wall clock together. It then builds the activity the launcher started. Because nothing
 * drives MainActivity's renderer, the test calls it by hand as the GL thread would, one 16 ms
 * frame per step, until the game's readiness flags all hold. It ends by checking which screen is
 * on top.
 */
package com.ralbenex.treasureisland;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.util.Log;

import app.store.Delay;
import app.store.WidgetView;

import island.logic.GameScreen;
import island.logic.IntroScene;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the game in its host, the way a phone does: the launcher activity, its 500 ms, the
 * activity it starts, and the GL thread's part on that activity's renderer (Robolectric's
 * GLSurfaceView never calls it), until the startup flow has landed. Run it with
 * {@code mvn -B test -Dtest=GameStart}; the app's log goes to the console.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    /**
     * Time advanced per loop step, about one 60 Hz frame period. Each step moves both the looper
     * clock and real time by this much.
     */
    private static final int FRAME_MS = 16;

    /**
     * Loads the activity class named by the intent's component, so no launcher class is
     * hard-coded. A class not on the classpath throws ClassNotFoundException, and a class that is
     * not an Activity throws ClassCastException. setup() takes the activity through create, start
     * and resume.
     */
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * idleFor runs the main-looper tasks due within ms on Robolectric's paused clock, while the
     * sleep gives threads that work by real time the same span. With only one of the two, posted
     * delays and background loaders would fall out of step.
     */
    private static void pass(long ms) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        Thread.sleep(ms);
    }

    @After
    public void quiet() {
        // The log stream is static: later test classes in this JVM keep their log to themselves.
        ShadowLog.stream = null;
    }

    @Test
    public void gameStartsAndLands() throws Exception {
        // Routes Log output to the console for this test only; quiet() clears it afterwards.
        ShadowLog.stream = System.out;
        Context app = RuntimeEnvironment.getApplication();

        // The launcher named in the manifest, then what it starts after its 500 ms.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity", launcher);
        Activity start = launch(launcher);
        Log.i("GameStart", "launched " + start.getClass().getSimpleName());
        // Exactly the launcher's delay; with less, getNextStartedActivity would still return null
        // below.
        pass(500);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertNotNull("the launcher started nothing", next);
        assertTrue(start.isFinishing());
        MainActivity main = (MainActivity) launch(next);
        Log.i("GameStart", "launched " + main.getClass().getSimpleName());

        // The GL thread's part: surface created, sized as a phone, then frames.
        GLSurfaceView view = main.findViewById(R.id.gl_surface_view);
        // The renderer sits in a private GLSurfaceView field with no getter, so it is read by
        // reflection. The cast to GameScreen assumes MainActivity installs the game itself as the
        // renderer.
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(view, "mRenderer");
        assertNotNull("no renderer on the GL view", renderer);
        GameScreen game = (GameScreen) renderer;
        // Calls follow a real GL thread's order: created, sized, then frames. Null GL handles are
        // passed, so these calls must not use them.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
        // A wall-clock deadline rather than a frame count, because loading runs on threads whose
        // pace is not tied to frames.
        long end = System.currentTimeMillis() + 120000;
        int frames = 0;
        // Landed means every one of these holds: the surface is ready, the game has started,
        // loading is done, the splash's language Delay has expired and some screen is active. The
        // cast assumes splash.language is a Delay.
        while (!(game.surfaceReady && game.gameStarted && game.loadingDone
                && ((Delay) game.splash.language).isExpired()
                && game.findActiveScreen() != null)) {
            assertTrue("the game did not land within 120 s", System.currentTimeMillis() < end);
            renderer.onDrawFrame(null);
            frames++;
            pass(FRAME_MS);
        }

        // A fresh host is a first start: the intro is on top.
        WidgetView top = game.findActiveScreen();
        Log.i("GameStart", "The game has landed after " + frames + " frames: "
                + top.getClass().getSimpleName() + " is on top, " + game.puzzles.length + " games loaded");
        assertTrue(top instanceof IntroScene);
    }
}
