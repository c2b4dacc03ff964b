// Stand-in for Google Play services common: the ServiceConnection type that ConnectionTracker never records.
package com.google.android.gms.common.internal;

import android.content.ServiceConnection;

public interface T_2 extends ServiceConnection {
}
