/*
 * Completion listener for the write-hash read. It logs the outcome and, only when the task
 * succeeded, converts the snapshot value to an int and calls the stored callback exactly once. The
 * engine field is stored but not read here.
 */
package app.store;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;

/**
 * Receives the remote write hash read by FirebaseEngine.loadWriteHash and hands it to the
 * listener; a missing or non-numeric value is passed as -1. A failed read reaches no listener.
 */
public final class WriteHashReadListener implements OnCompleteListener {
    public final FirebaseEngine engine;
    public final WriteHashCallback listener;

    public WriteHashReadListener(FirebaseEngine engine, WriteHashCallback listener) {
        this.engine = engine;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task task) {
        if (!task.isSuccessful()) {
            Log.d("FirebaseEngine", "loadWriteHash error: " + task.getException());
            return;
        }
        Object value = ((DataSnapshot) task.getResult()).getValue();
        // intValue truncates any Number, e.g. a stored 12.7 gives 12. A string such as "5" is not
        // a Number and gives -1.
        int writeHash = value instanceof Number ? ((Number) value).intValue() : -1;
        Log.d("FirebaseEngine", "loadWriteHash: " + writeHash);
        this.listener.onWriteHash(writeHash);
    }
}
