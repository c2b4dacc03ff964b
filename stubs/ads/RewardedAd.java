// Stand-in for Mobile Ads: RewardedAd under its other name (load never succeeds: it reports a load failure).
package ads;

import android.content.Context;

import b1.g_2;
import b1.m_2;
import s1.d_2;

public abstract class RewardedAd extends s1.c_2 {
    public static void load(Context context, String adUnitId, g_2 request, d_2 callback) {
        callback.a(new m_2(3, "No ad to show."));
    }
}
