// Stand-in for androidx.fragment DialogFragment (j0 = shows a dialog, n0 = the dialog, G() = its view).
package androidx.fragment.app;

import android.app.Dialog;
import android.view.View;

public abstract class DialogFragment extends Fragment {
    public boolean j0;
    public Dialog n0;

    public abstract View G();
}
