/*
 * One runnable class serves several unrelated jobs, picked by kind, with target and arg cast to
 * whatever that kind expects. Kind 11 does nothing in run and works only through onWriteHash. That
 * method starts the sync by reading the user's remote packs and handing the result to a
 * PackSyncListener. The listener carries the same engine, database, uid, settings and remote write
 * hash, which kind 12 later reads back when it merges. Kind 13 passes itself to the ad as the
 * reward listener, so onUserEarnedReward belongs to that kind.
 */
package tasks;

import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import app.store.BillingStore;
import app.store.FirebaseEngine;
import app.store.GameAppBase;
import app.store.WriteHashCallback;
import app.store.InputEvent;
import app.store.LevelPack;
import app.store.PackSyncListener;
import app.store.PurchaseCallback;

import billing.BillingResult;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;

import island.logic.GameScreen;
import island.logic.PuzzleSettings;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pack sync, billing and ad work run on another thread or posted to the UI thread; kind picks
 * what it does and what target and arg hold.
 * 10: billing client and PurchaseCallback, the acknowledge time-out.
 * 11: FirebaseEngine and PuzzleSettings, a WriteHashCallback for the remote write hash; reads all
 *     packs of the signed-in user for that game.
 * 12: PackSyncListener and the remote packs (HashMap), merges them with the local packs.
 * 13: BillingStore and the reward event, shows the loaded rewarded ad.
 * 14: GameScreen and a text key, shows the text.
 * 15: GameScreen and the "migrating" scene, the old-storage migration.
 */
public final class PackRunnable implements Runnable, WriteHashCallback, OnUserEarnedRewardListener {
    public final int kind;
    public final Object target;
    public final Object arg;

    public PackRunnable(Object target, Object arg, int kind, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 10: {
                billing.BillingClient client = (billing.BillingClient) this.target;
                // The outcome is always the time-out result. It is logged first and then given to
                // the callback as the purchase result.
                BillingResult result = billing.BillingResults.TIMEOUT;
                client.log(billing.BillingEvents.create(24, 3, result));
                ((PurchaseCallback) this.arg).handlePermanentPurchase(result);
                return;
            }
            case 12: {
                PackSyncListener listener = (PackSyncListener) this.target;
                HashMap remote = (HashMap) this.arg;
                PuzzleSettings settings = listener.settings;
                // Both maps are keyed by the pack's first level number.
                HashMap local = new HashMap();
                // Unchecked cast: entries must hold only LevelPack objects, or the loop throws
                // ClassCastException.
                for (LevelPack pack : (ArrayList<LevelPack>) settings.batch.entries) {
                    // A second pack with the same first level number replaces the first one in the
                    // map.
                    local.put(String.valueOf(pack.firstLevelNumber), pack);
                }
                // The last argument is true when the local write hash differs from the remote one.
                // For example, local 5 against remote -1 (none stored) gives true.
                FirebaseEngine.comparePacks(listener.engine, listener.database, listener.uid, settings, local, remote, listener.remoteWriteHash, FirebaseEngine.getWriteHash(settings) != listener.remoteWriteHash);
                return;
            }
            case 13: {
                BillingStore store = (BillingStore) this.target;
                // Passing this makes the runnable the reward listener, so onUserEarnedReward later
                // reads the same store and reward event.
                GameAppBase host = (GameAppBase) store.host;
                ((RewardedAd) store.rewardedAd).show(host.activity, this);
                return;
            }
            case 14: {
                GameScreen game = (GameScreen) this.target;
                // arg is a text key resolved through the game's languages, not the text itself.
                Toast.makeText(game.activity, game.languages.getLocalizedString((String) this.arg), Toast.LENGTH_LONG).show();
                return;
            }
            case 15: {
                GameScreen game = (GameScreen) this.target;
                Log.d("Island.startApplication", "legacy migration");
                SharedPreferences.Editor editor = game.getPrefs().edit();
                // apply writes the flag in the background; the -503 queued next does not wait for
                // that write.
                editor.putBoolean("lgcprf", true);
                editor.apply();
                // -503 pops the top screen, the "migrating" scene.
                game.postMessageQueued(-503);
                return;
            }
            default:
                return;
        }
    }

    /**
     * Kind 13: the reward event goes to the game.
     */
    @Override
    public final void onUserEarnedReward(Object rewardItem) {
        // The reward event is added to the game's message queue, not at its front.
        BillingStore store = (BillingStore) this.target;
        ((GameAppBase) store.host).enqueueMessage((InputEvent) this.arg);
    }

    /**
     * Kind 11: writeHash is the remote write hash, or -1 when none is stored.
     */
    @Override
    public final void onWriteHash(int writeHash) {
        FirebaseEngine engine = (FirebaseEngine) this.target;
        PuzzleSettings settings = (PuzzleSettings) this.arg;
        Log.d("FirebaseEngine", "doSyncPacks, local write hash: " + FirebaseEngine.getWriteHash(settings));
        // Statistics are saved before the user check, so this runs even when nobody is signed in.
        engine.saveStatistics(settings);
        FirebaseUser firebaseUser = engine.getFirebaseUser();
        // With no user, or below with no database, the sync stops after logging and no listener is
        // attached.
        if (firebaseUser == null) {
            Log.d("FirebaseEngine", "doSyncPacks, user == null");
            return;
        }
        String uid = firebaseUser.getUid();
        FirebaseDatabase firebaseDatabase = engine.getFirebaseDatabase();
        if (firebaseDatabase == null) {
            Log.d("FirebaseEngine", "doSyncPacks, firebaseDatabase == null");
            return;
        }
        try {
            // Reads users/uid/puzzle/packs once. The listener receives the result together with
            // the remote writeHash, so the merge can compare the two hashes.
            firebaseDatabase.getReference().child("users").child(uid).child(settings.puzzle).child("packs").get().addOnCompleteListener(new PackSyncListener(engine, firebaseDatabase, uid, settings, writeHash));
        } catch (Exception unused) {
            // A failure here is only logged, so no merge follows.
            Log.d("FirebaseEngine", "doSyncAllPacks, exception");
        }
    }
}
