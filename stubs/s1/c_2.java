// Stand-in for Mobile Ads: RewardedAd (never loaded here, so no instance is ever made).
package s1;

import android.app.Activity;

import com.google.android.gms.ads.OnUserEarnedRewardListener;

import b1.l_2;

public abstract class c_2 {
    public abstract void setFullScreenContentCallback(l_2 callback);

    public abstract void show(Activity activity, OnUserEarnedRewardListener listener);
}
