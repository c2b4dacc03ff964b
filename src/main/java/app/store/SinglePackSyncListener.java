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
 * Handles the read of one pack and hands the result to applyPackSync as one-entry maps. Only on
 * success is the pack's write_pack_ preference row removed.
 */
public final class SinglePackSyncListener implements OnCompleteListener {
    public final FirebaseEngine engine;
    public final LevelPack pack;
    public final FirebaseDatabase dbRoot;
    public final String syncHash;
    public final PuzzleSettings handler;
    public final int transientState;
    public final boolean writeInitial;

    public SinglePackSyncListener(FirebaseEngine engine, LevelPack pack, FirebaseDatabase dbRoot, String syncHash, PuzzleSettings handler, int transientState, boolean writeInitial) {
        this.engine = engine;
        this.pack = pack;
        this.dbRoot = dbRoot;
        this.syncHash = syncHash;
        this.handler = handler;
        this.transientState = transientState;
        this.writeInitial = writeInitial;
    }

    @Override
    public final void onComplete(Task task) {
        // process pack
        LevelPack pack = this.pack;
        // Any exception is swallowed. If applyPackSync throws, the delete below never runs and the
        // marker row stays.
        try {
            if (task.isSuccessful()) {
                Log.d("FirebaseEngine", "doSyncPack loaded");
                Object value = ((DataSnapshot) task.getResult()).getValue();

                // A null or non-string value goes on as an empty string.
                String result = "";
                if (value instanceof String) result = (String) value;
                HashMap<String, String> metadata = new HashMap<>();
                // Both maps use the same key, the first level number, so applyPackSync can pair
                // each pack with its value.
                metadata.put(String.valueOf(pack.firstLevelNumber), result);

                HashMap<String, LevelPack> packsMap =  new HashMap<>();
                packsMap.put(String.valueOf(pack.firstLevelNumber), pack);
                FirebaseEngine.comparePacks(this.engine, this.dbRoot, this.syncHash,
                    this.handler, packsMap, metadata, this.transientState, this.writeInitial);

                // drop the pending write marker of this pack from the local db
                PreferenceStore settings = pack.campaign.prefs.storage;
                String[] args = {"write_pack_" + String.valueOf(pack.firstLevelNumber)};
                ((SQLiteDatabase) settings.database).delete("preferences", "variable LIKE ?", args);
            }
            else {
                Log.d("FirebaseEngine", "doSyncPack error: " + task.getException());
            }
        }
        catch (Exception e) {
            Log.d("FirebaseEngine", "doSyncPack error: " + e);
        }
    }

}
