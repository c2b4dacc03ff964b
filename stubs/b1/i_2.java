// Stand-in for Mobile Ads: AdView (a banner that never loads: each load reports a failure to its listener).
package b1;

import android.content.Context;
import android.widget.FrameLayout;

public class i_2 extends FrameLayout {
    private c_2 listener;

    public i_2(Context context) {
        super(context);
    }

    public void setAdListener(c_2 listener) {
        this.listener = listener;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(h_2 adSize) {
    }

    public void a(g_2 request) {
        if (listener != null) {
            listener.c(new m_2(3, "No ad to show."));
        }
    }
}
