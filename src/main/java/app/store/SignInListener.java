/*
 * Handles completion of a Firebase sign-in Task for the main activity. On success it queues
 * message -5001 to the game renderer and turns the cloud sync option on; on failure it logs the
 * exception, queues -5011 and turns the option off.
 */
package app.store;

import android.util.Log;

import com.ralbenex.treasureisland.MainActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class SignInListener implements OnCompleteListener {
    public final MainActivity activity;

    public SignInListener(MainActivity mainActivity, int requestCode) {
        this.activity = mainActivity;
    }

    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful()) {
            Log.d("AMainActivity", "Firebase Log in OK");
            activity.m_GameRenderer.postMessageQueued(-5001);
            activity.m_GameRenderer.cloudSyncOption.setBoolean(true);
        } else {
            Log.d("AMainActivity", "Firebase Log in error:" + task.getException());
            activity.m_GameRenderer.postMessageQueued(-5011);
            activity.m_GameRenderer.cloudSyncOption.setBoolean(false);
        }
    }
}
