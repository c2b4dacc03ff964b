// Stand-in for androidx.fragment Fragment (q = onActivityResult).
package androidx.fragment.app;

import android.content.Intent;

public abstract class Fragment {
    public abstract void q(int requestCode, int resultCode, Intent data);
}
