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
  public final FirebaseEngine owner;
  public final PuzzleSettings store;
  public final FirebaseDatabase database;
  public final String packPath;
  public final int mode;

  public PackSyncListener (FirebaseEngine owner, FirebaseDatabase database, String path, PuzzleSettings store,
                          int mode)
  {
    this.owner = owner;
    this.database = database;
    this.packPath = path;
    this.store = store;
    this.mode = mode;
  }

  @Override
  public final void onComplete(Task task)
  {
    final String sub = "FirebaseEngine";
    try {
    if(!task.isSuccessful())
      Log.d(sub, "doSyncPacks error: " + task.getException());
    else {
      Log.d(sub, "doSyncPacks loaded");
      DataSnapshot gv = (DataSnapshot)task.getResult();
      Object gvMap = gv.getValue();
      HashMap weeks = null;
      // A missing node reads as null and is treated as an empty map, so the sync still runs with
      // no packs.
      if(gvMap == null) {
        weeks = new HashMap();
      }

      if(gvMap instanceof HashMap) {
        weeks = (HashMap)gvMap;
      }

      if(weeks != null) {
        // Pack processing runs on a new thread, not on the completion callback thread.
        new Thread(new PackRunnable(this, weeks, 12, false)).start();
      } else {
        Log.d(sub, "doSyncPacks not HashMap");
      }
    }
    } catch(Exception e) {
      Log.d(sub, "doSyncAllPacks, exception inner");
    }

  }
}
