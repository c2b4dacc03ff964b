/*
 * Completion callback for a Firebase Realtime Database read: on success it turns the snapshot
 * value into a map and hands it, with this listener, to a PackRunnable on a new thread; the
 * listener's fields carry the engine, database, user id, settings and remoteWriteHash. Failures
 * and non-map values are only logged.
 */
package app.store;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;

import island.logic.PuzzleSettings;
import tasks.PackRunnable;

public final class PackSyncListener implements OnCompleteListener
{
  public final FirebaseEngine engine;
  public final PuzzleSettings settings;
  public final FirebaseDatabase database;
  public final String uid;
  public final int remoteWriteHash;

  public PackSyncListener (FirebaseEngine engine, FirebaseDatabase database, String uid, PuzzleSettings settings,
                          int remoteWriteHash)
  {
    this.engine = engine;
    this.database = database;
    this.uid = uid;
    this.settings = settings;
    this.remoteWriteHash = remoteWriteHash;
  }

  @Override
  public final void onComplete(Task task)
  {
    final String tag = "FirebaseEngine";
    try {
    if(!task.isSuccessful())
      Log.d(tag, "doSyncPacks error: " + task.getException());
    else {
      Log.d(tag, "doSyncPacks loaded");
      DataSnapshot snapshot = (DataSnapshot)task.getResult();
      Object value = snapshot.getValue();
      HashMap remotePacks = null;
      // A missing node reads as null and is treated as an empty map, so the sync still runs; any
      // other non-map value leaves remotePacks null.
      if(value == null) {
        remotePacks = new HashMap();
      }

      if(value instanceof HashMap) {
        remotePacks = (HashMap)value;
      }

      if(remotePacks != null) {
        // Processing runs on a new thread, so the callback returns at once.
        new Thread(new PackRunnable(this, remotePacks, 12, false)).start();
      } else {
        Log.d(tag, "doSyncPacks not HashMap");
      }
    }
    } catch(Exception e) {
      Log.d(tag, "doSyncAllPacks, exception inner");
    }

  }
}
