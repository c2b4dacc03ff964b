/*
 * Exercises the app's wiring to billing, rewarded video, ad consent, sign-in and the cloud
 * database through the real MainActivity and GameScreen. Most tests start the game with GameDriver
 * until loading is done. They hand InputEvent messages straight to handleEvent and idle the main
 * looper so that posted callbacks run. They then inspect the pending message queue, the options
 * and the store. The database root value and the signed-in user are process-wide, so they are
 * captured before each test and put back after it.
 */
package com.ralbenex.treasureisland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.store.BillingCallbacks;
import app.store.BillingStore;
import app.store.InputEvent;
import app.store.LevelPack;
import app.store.TaskResultListener;
import app.delegate.TypedDelegate;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import island.logic.GameDriver;
import island.logic.GameScreen;
import island.logic.PuzzleSettings;

import java.time.Duration;
import java.util.Set;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's glue around the outside services, run against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    /**
     * The database root as it was before the test; restoreServices writes it back so one test's
     * sync does not reach the next.
     */
    private Object database;

    /** The stand-ins' process-wide database and signed-in user are left as the test found them (no user). */
    @Before
    public void keepServices() {
        // getResult is called directly on the task from get(), so this relies on that task already
        // being complete when it is returned.
        this.database = FirebaseDatabase.getInstance().getReference().get().getResult().getValue();
    }

    @After
    public void restoreServices() {
        // Signs out first, then restores the root value, leaving no user for the next test.
        FirebaseAuth.getInstance().signOut();
        FirebaseDatabase.getInstance().getReference().setValue(this.database);
    }

    /** The game as a phone starts it, up to the end of its loading (products, billing, options). */
    private static MainActivity startGame() {
        // start() creates the surface, which begins loading. runUntil then draws frames until
        // loadingDone holds, failing after 30 s.
        GameDriver driver = GameDriver.start();
        driver.runUntil(() -> driver.game.loadingDone, 30000);
        return driver.activity;
    }

    /**
     * Looks for a queued message with this touchId without removing anything. The cast assumes
     * every queued message is an InputEvent.
     */
    private static boolean queued(GameScreen game, int code) {
        for (Object message : game.pendingMessages) {
            if (((InputEvent) message).touchId == code) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles the queued messages, then waits for the threads they started: a pack sync reads the
     * database at once but compares the packs on a thread of its own (PackSyncListener).
     */
    private static void drain(GameScreen game) throws InterruptedException {
        // Threads are snapshotted first so that afterwards only those started during handling are
        // joined. A thread still alive after two minutes fails the test.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        // Takes messages from the front and handles them in order. A handler that queues more is
        // drained by the same loop, since it stops only when the queue is empty.
        while (!game.pendingMessages.isEmpty()) {
            game.handleEvent((InputEvent) game.pendingMessages.remove(0));
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread)) {
                thread.join(120000);
                assertFalse(thread.isAlive());
            }
        }
        // Finally runs whatever the handlers and their threads posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A store request: code -1312 carrying the product id in tag, handed to handleEvent by the
     * tests below.
     */
    private static InputEvent buy(String id) {
        InputEvent event = new InputEvent(-1312);
        event.tag = id;
        return event;
    }

    @Test
    public void startActivityOpensMainActivityAfterItsDelay() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // 400 ms and then 100 ms bracket the start activity's delay: nothing has started at 400
        // ms, and MainActivity has started by 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(shadowOf(start).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(start).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void purchaseEndsUnpaidAndGrantsNothing() {
        GameScreen game = startGame().m_GameRenderer;
        BillingStore store = game.storeManager;
        // Drops whatever loading queued, so the queued checks below see only what the two requests
        // produced.
        game.pendingMessages.clear();

        game.handleEvent(buy("hints_10"));
        game.handleEvent(buy("no_ads"));
        // Lets callbacks that the requests posted to the main looper run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(queued(game, -1351));
        assertFalse(queued(game, -1353));
        // 5 is the hint count the game has after a fresh start, and neither request may raise it.
        assertEquals(5, game.hintsOption.getInt());
        assertFalse(store.isRestored("no_ads"));
        assertFalse(store.isRestored("hints_10"));
    }

    @Test
    public void ownedPurchasesWhoseSignatureFailsGrantNothing() throws JSONException {
        GameScreen game = startGame().m_GameRenderer;
        BillingStore store = game.storeManager;
        J0.a_2 client = (J0.a_2) store.billingClient;
        // Owned and acknowledged, but signed by no one: the signature cannot verify against the game's key.
        client.recordPurchase(new Purchase("{\"productId\":\"no_ads\",\"purchaseToken\":\"a\"}", "bm8gc2lnbmF0dXJl"));
        client.recordPurchase(new Purchase("{\"productId\":\"hints_10\",\"purchaseToken\":\"b\"}", "bm8gc2lnbmF0dXJl"));
        game.pendingMessages.clear();

        // The owned-purchases query StartupTask 0 runs when the billing connection is set up.
        client.startConnection(new BillingCallbacks(store));
        shadowOf(Looper.getMainLooper()).idle();

        // No preference key with the s_ prefix may have been written for the rejected purchases.
        for (String key : GameDriver.prefs().getAll().keySet()) {
            assertFalse(key, key.startsWith("s_"));
        }
        assertEquals(5, game.hintsOption.getInt());
        assertFalse(queued(game, -1353));
    }

    @Test
    public void rewardedVideoEndsNotLoaded() {
        GameScreen game = startGame().m_GameRenderer;
        game.pendingMessages.clear();

        game.handleEvent(buy("*hints_video"));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(queued(game, -1361));
        assertFalse(queued(game, -1362));
        assertNull(game.storeManager.rewardedAd);
        assertEquals(5, game.hintsOption.getInt());
    }

    @Test
    public void consentFlowEndsWithAdsOn() {
        GameScreen game = startGame().m_GameRenderer;
        // The handled -541 message must move adsStatus from 1 to 5, turn ads on and leave consent
        // status 3.
        assertEquals(1, game.adsStatus);

        game.handleEvent(new InputEvent(-541));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(5, game.adsStatus);
        assertTrue(game.showAds);
        assertEquals(3, game.consentInfo.getConsentStatus());

        // a stored consent state too short for its purposes reads as empty; a finished task is let be
        assertEquals("1", TypedDelegate.parseState("").toString());
        new TaskResultListener(null, 1).onComplete(Tasks.forResult(null));
    }

    @Test
    public void signInSyncsThePacksWithTheDatabase() throws InterruptedException {
        MainActivity activity = startGame();
        GameScreen game = activity.m_GameRenderer;
        PuzzleSettings settings = game.puzzles[0];
        LevelPack pack = (LevelPack) settings.batch.entries.get(0);
        // Gives the first level of the first pack status 4 and saves it, so the device holds
        // progress the database lacks before sign-in.
        pack.statuses[0] = 4;
        pack.recount();
        pack.save();
        pack.unlock(false);

        Intent data = new Intent();
        data.putExtra("googleSignInAccount", new GoogleSignInAccount("shell-test-token"));
        data.putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        // Feeds a successful sign-in result with request code 10001. It must switch cloud sync on
        // and queue -5001.
        activity.onActivityResult(10001, Activity.RESULT_OK, data);
        assertTrue(game.cloudSyncOption.isEnabled());
        assertTrue(queued(game, -5001));
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();

        // -5001 syncs every pack of every game.
        drain(game);
        // The pack is read from users/<uid>/<puzzle>/packs/<firstLevelNumber> and must equal the
        // pack's toCode() form after the sync.
        Object remote = FirebaseDatabase.getInstance().getReference().child("users").child(uid).child(settings.puzzle).child("packs")
                .child(String.valueOf(pack.firstLevelNumber)).get().getResult().getValue();
        assertEquals(pack.toCode(), remote);

        // Progress lost on the device comes back from the database.
        pack.statuses[0] = pack.initialStatus(pack.firstLevelNumber);
        pack.recount();
        pack.save();
        game.postMessageQueued(-5001);
        drain(game);
        assertEquals(4, pack.statuses[0]);
    }
}
