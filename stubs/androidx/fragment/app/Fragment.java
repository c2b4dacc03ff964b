// Stand-in for androidx.fragment Fragment.
package androidx.fragment.app;

import android.content.Intent;
import android.view.View;

/**
 * Declared abstract here, unlike androidx, whose Fragment is a concrete class.
 */
public abstract class Fragment {
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract View requireView();
}
