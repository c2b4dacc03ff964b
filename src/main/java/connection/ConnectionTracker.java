/*
 * Wraps Context.bindService and unbindService behind a lazily created, process-wide instance.
 * Binding refuses targets whose package carries the STOPPED flag. It records every connection that
 * is not an UntrackedServiceConnection in a concurrent map that stores each connection under
 * itself, and drops the record again if binding fails. Unbinding looks that record up and removes
 * it. Both unbind paths ignore IllegalArgumentException, IllegalStateException and
 * NoSuchElementException.
 */
package connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.UntrackedServiceConnection;
import com.google.android.gms.common.wrappers.Wrappers;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Records the connections it binds so that unbinding can find them again. Connections of type
 * UntrackedServiceConnection are never recorded.
 */
public final class ConnectionTracker {
    public static final Object lock = new Object();

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile ConnectionTracker instance = null;

    public final ConcurrentHashMap connections = new ConcurrentHashMap();

    public static ConnectionTracker getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ConnectionTracker();
                }
            }
        }

        ConnectionTracker tracker = instance;
        Preconditions.checkNotNull(tracker);
        return tracker;
    }

    public final void unbindService(Context context, ServiceConnection connection) {
        // For a recorded connection, the stored object is unbound and the record is removed in
        // finally, so it is dropped even if unbindService throws something not caught here.
        if (!(connection instanceof UntrackedServiceConnection) && connections.containsKey(connection)) {
            try {
                ServiceConnection stored = (ServiceConnection) connections.get(connection);
                try {
                    context.unbindService(stored);
                } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException error) {
                }
            } finally {
                connections.remove(connection);
            }

            return;
        }

        // Untracked and unrecorded connections are still passed to unbindService. Errors such as
        // unbinding something never bound are ignored.
        try {
            context.unbindService(connection);
        } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException error) {
        }
    }

    public final boolean bindService(Context context, String source, Intent intent, ServiceConnection connection, int flags, Executor executor) {
        String packageName;
        ComponentName component = intent.getComponent();
        // If the package is not found, control breaks out of this block without the stopped check,
        // and binding proceeds.
        checkStopped: {
            if (component != null) {
                packageName = component.getPackageName();
                PackageInfo info;
                try {
                    info = Wrappers.packageManager(context).getPackageInfo(packageName, 0);
                } catch (PackageManager.NameNotFoundException error) {
                    break checkStopped;
                }

                if ((info.applicationInfo.flags & ApplicationInfo.FLAG_STOPPED) != 0) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            }
        }

        if (connection instanceof UntrackedServiceConnection) {
            // From API 29, with an executor given, the executor overload is used. Otherwise the
            // executor is ignored.
            return (Build.VERSION.SDK_INT >= 29 && executor != null) ?
                    context.bindService(intent, flags, executor, connection) :
                    context.bindService(intent, connection, flags);
        }

        ConcurrentHashMap map = connections;
        ServiceConnection knownConnection = (ServiceConnection) map.putIfAbsent(connection, connection);

        // putIfAbsent returns the value already stored for an equal key. Re-binding the same
        // object therefore returns it and logs nothing, and only a distinct object that is equal
        // to a recorded one triggers the warning.
        if (knownConnection != null && connection != knownConnection) {
            String action = intent.getAction();
            Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", connection, source, action));
        }

        try {
            boolean bound = Build.VERSION.SDK_INT >= 29 && executor != null ?
                    context.bindService(intent, flags, executor, connection) :
                    context.bindService(intent, connection, flags);

            if (!bound) {
                // The two-argument remove deletes the entry only if it still maps to this exact
                // connection, so an earlier equal connection's record survives a failed bind.
                map.remove(connection, connection);
                return false;
            }

            return true;
        } catch (Throwable error) {
            // Any throwable from bindService drops the record before being rethrown unchanged.
            map.remove(connection, connection);
            throw error;
        }
    }
}
