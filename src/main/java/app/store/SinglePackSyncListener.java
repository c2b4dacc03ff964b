/*
 * Handles the result of reading one level pack's remote value. On success it wraps the read string
 * and the local pack into one-entry maps keyed by the pack's first level number. It then passes
 * them, with the stored uid, settings and write-hash values, to FirebaseEngine.comparePacks, and
 * deletes that pack's write_pack_ row from the local preferences table. The constructor sets every
 * field once, and onComplete only reads them. A failed task or a thrown exception is only logged.
 */
package app.store;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;

import island.logic.PuzzleSettings;

import java.util.HashMap;

/**
 * Handles the read of one pack and hands the remoteCode to applyPackSync as one-entry maps. Only on
 * success is the pack's write_pack_ preference row removed.
 */
public final class SinglePackSyncListener implements OnCompleteListener {
    public final FirebaseEngine engine;
    public final LevelPack pack;
    public final FirebaseDatabase database;
    public final String uid;
    public final PuzzleSettings settings;
    public final int remoteWriteHash;
    public final boolean writeHashDiffers;

    public SinglePackSyncListener(FirebaseEngine engine, LevelPack pack, FirebaseDatabase database, String uid, PuzzleSettings settings, int remoteWriteHash, boolean writeHashDiffers) {
        this.engine = engine;
        this.pack = pack;
        this.database = database;
        this.uid = uid;
        this.settings = settings;
        this.remoteWriteHash = remoteWriteHash;
        this.writeHashDiffers = writeHashDiffers;
    }

    @Override
    public final void onComplete(Task task) {
        LevelPack pack = this.pack;
        // Any exception is swallowed. If applyPackSync throws, the delete below never runs and the
        // marker row stays.
        try {
            if (task.isSuccessful()) {
                Log.d("FirebaseEngine", "doSyncPack loaded");
                // getResult is cast to DataSnapshot, so the task must be a database read. getValue
                // returns whatever type is stored at the read path.
                Object value = ((DataSnapshot) task.getResult()).getValue();

                // A null or non-string value goes on as an empty string.
                String remoteCode = "";
                if (value instanceof String) remoteCode = (String) value;
                HashMap<String, String> remotePacks = new HashMap<>();
                // Both maps use the same key, the first level number, so applyPackSync can pair
                // each pack with its value.
                remotePacks.put(String.valueOf(pack.firstLevelNumber), remoteCode);

                HashMap<String, LevelPack> localPacks =  new HashMap<>();
                localPacks.put(String.valueOf(pack.firstLevelNumber), pack);
                // comparePacks is static, so the engine is passed in explicitly. remoteWriteHash
                // and writeHashDiffers go through unchanged from the constructor.
                FirebaseEngine.comparePacks(this.engine, this.database, this.uid,
                    this.settings, localPacks, remotePacks, this.remoteWriteHash, this.writeHashDiffers);

                // drop the pending write marker of this pack from the local db
                PreferenceStore settings = pack.campaign.prefs.storage;
                // The marker name is write_pack_ followed by the first level number, e.g.
                // write_pack_41 for a pack starting at level 41.
                String[] args = {"write_pack_" + String.valueOf(pack.firstLevelNumber)};
                ((SQLiteDatabase) settings.database).delete("preferences", "variable LIKE ?", args);
            }
            else {
                // A failed read leaves the marker row in place, so the pack stays marked as
                // pending.
                Log.d("FirebaseEngine", "doSyncPack error: " + task.getException());
            }
        }
        catch (Exception e) {
            Log.d("FirebaseEngine", "doSyncPack error: " + e);
        }
    }

}
