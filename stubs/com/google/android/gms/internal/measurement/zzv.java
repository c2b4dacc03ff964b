// Stand-in for Google Analytics for Firebase internals: the log sink (zza = log at a level).
package com.google.android.gms.internal.measurement;

import java.util.List;

public interface zzv {
    void zza(zzs level, String message, List args, boolean service, boolean client);
}
