// Stand-in for Mobile Ads mediation: MediationInterstitialListener.
package n1;

import com.google.ads.mediation.AbstractAdViewAdapter;

public interface m_2 {
    void onAdClosed(AbstractAdViewAdapter adapter);

    void onAdOpened(AbstractAdViewAdapter adapter);
}
