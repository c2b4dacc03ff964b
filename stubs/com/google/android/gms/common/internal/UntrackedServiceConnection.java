// Stand-in for the Google Play services common ServiceConnection type that ConnectionTracker never records.
package com.google.android.gms.common.internal;

import android.content.ServiceConnection;

public interface UntrackedServiceConnection extends ServiceConnection {
}
