// Stand-in for Play Core: the listener that drops a finished request from its connection.
package C2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class h_2 implements OnCompleteListener {
    private final l_2 connection;
    private final TaskCompletionSource source;

    public h_2(l_2 connection, TaskCompletionSource source, int kind) {
        this.connection = connection;
        this.source = source;
    }

    @Override
    public void onComplete(Task task) {
        synchronized (connection.f) {
            connection.e.remove(source);
        }
    }
}
