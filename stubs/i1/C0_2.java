// Stand-in for two library classes under one obfuscated name: the Mobile Ads settings manager
// (b() instance, locks d/e_2, flags a/c, proxy f, a(Context)/d(Context)) and Play Billing's
// BillingFlowParams (ctor(int), a, b, c, d, e_2, f, g).
package i1;

import android.content.Context;

import com.google.android.gms.ads.internal.client.IMobileAdsSettingManager;

import java.util.ArrayList;

public final class C0_2 {
    private static C0_2 instance;

    public boolean a;
    public ArrayList b;
    public boolean c;
    public Object d = new Object();
    public Object e_2 = new Object();
    public Object f;
    public Object g;

    public C0_2(int kind) {
    }

    public static synchronized C0_2 b() {
        if (instance == null) {
            instance = new C0_2(0);
        }
        return instance;
    }

    public void a(Context context) {
        if (f == null) {
            f = new IMobileAdsSettingManager();
        }
    }

    public void d(Context context) {
        synchronized (d) {
            a = false;
            c = true;
        }
    }
}
