// Stand-in for Mobile Ads: RewardedAdLoadCallback (a = failed to load, b = loaded).
package s1;

import b1.m_2;

public abstract class d_2 {
    public void a(m_2 error) {
    }

    public void b(Object ad) {
    }
}
