// Stand-in for Mobile Ads: util (a = the main-thread handler).
package l1;

import android.os.Looper;

import com.google.android.gms.internal.ads.zzftg;

public final class c_2 {
    public static final zzftg a = new zzftg(Looper.getMainLooper());
}
