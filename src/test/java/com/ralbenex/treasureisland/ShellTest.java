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
import app.store.Campaign;
import app.store.InputEvent;
import app.store.LevelPack;
import app.store.OptionsVariable;
import app.store.PersistentCounter;
import app.store.Product;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import island.logic.GameDriver;
import island.logic.GameScreen;
import island.logic.PuzzleSettings;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import purchase.PurchaseConfig;

/** The app's glue around the outside services, run against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    private static MainActivity startGame() {
        GameDriver driver = new GameDriver();
        GameScreen game = driver.game;
        // What StartupTask 0 gives the parts under test.
        game.hintsOption = new OptionsVariable(game, "o_hints", 2, 5);
        game.markPreferences = new PersistentCounter(game, "o_t_daily", 1);
        return driver.activity;
    }

    private static Product addProduct(GameScreen game, int kind, String id, int count) {
        Product product = new Product(kind, id, count);
        product.option = game.hintsOption;
        ((ArrayList) game.storeManager.products).add(product);
        return product;
    }

    private static boolean queued(GameScreen game, int code) {
        for (Object message : game.pendingMessages) {
            if (((InputEvent) message).touchId == code) {
                return true;
            }
        }
        return false;
    }

    private static void drain(GameScreen game) {
        while (!game.pendingMessages.isEmpty()) {
            game.handleEvent((InputEvent) game.pendingMessages.remove(0));
        }
    }

    private static InputEvent buy(String id) {
        InputEvent event = new InputEvent(-1312);
        event.tag = id;
        return event;
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void startActivityOpensMainActivityAfterItsDelay() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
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
        addProduct(game, 1, "no_ads", 0);
        addProduct(game, 2, "hints_10", 10);
        core.BillingClient client = new core.BillingClient(new PurchaseConfig(2), game.activity, store);
        store.billingClient = client;
        client.startConnection(new BillingCallbacks(store));
        game.pendingMessages.clear();

        game.handleEvent(buy("hints_10"));
        game.handleEvent(buy("no_ads"));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(queued(game, -1351));
        assertFalse(queued(game, -1353));
        assertEquals(5, game.hintsOption.getInt());
        assertFalse(store.isRestored("no_ads"));
        assertFalse(store.isRestored("hints_10"));
    }

    @Test
    public void rewardedVideoEndsNotLoaded() {
        GameScreen game = startGame().m_GameRenderer;
        addProduct(game, 3, "*hints_video", 1);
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
        assertEquals(1, game.adsStatus);

        game.handleEvent(new InputEvent(-541));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(5, game.adsStatus);
        assertTrue(game.showAds);
        assertEquals(3, game.consentInfo.getConsentStatus());
    }

    @Test
    public void signInSyncsThePacksWithTheDatabase() throws InterruptedException {
        MainActivity activity = startGame();
        GameScreen game = activity.m_GameRenderer;
        Campaign campaign = new Campaign();
        campaign.addEntry(new LevelPack(105100000));
        campaign.addEntry(new LevelPack(105101000));
        PuzzleSettings settings = new PuzzleSettings(game, 0, campaign, "basic", "", "shelltest");
        game.layers = new PuzzleSettings[] {settings};
        LevelPack pack = (LevelPack) campaign.entries.get(0);
        pack.statuses[0] = 4;
        pack.recount();
        pack.save();
        pack.unlock(false);

        Intent data = new Intent();
        data.putExtra("googleSignInAccount", new GoogleSignInAccount("shell-test-token"));
        data.putExtra("googleSignInStatus", Status.e);
        activity.onActivityResult(10001, Activity.RESULT_OK, data);
        assertTrue(game.cloudSyncOption.isEnabled());
        assertTrue(queued(game, -5001));
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();

        // -5001 syncs every pack of every game.
        drain(game);
        final Object[] remote = new Object[1];
        waitFor(() -> {
            FirebaseDatabase.getInstance().getReference().child("users").child(uid).child("basic").child("packs").child("105100000").get()
                    .addOnCompleteListener(task -> remote[0] = ((com.google.firebase.database.DataSnapshot) task.getResult()).getValue());
            return remote[0] != null;
        });
        assertEquals(pack.toCode(), remote[0]);

        // Progress lost on the device comes back from the database.
        pack.statuses[0] = pack.initialStatus(105100000);
        pack.recount();
        pack.save();
        game.postMessageQueued(-5001);
        drain(game);
        waitFor(() -> pack.statuses[0] == 4);
    }
}
