// Stand-in for Mobile Ads: OnUserEarnedRewardListener (called when the user earns the reward of a rewarded ad).
package com.google.android.gms.ads;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(Object rewardItem);
}
