// Stand-in for androidx.fragment DialogFragment (mShowsDialog = shows a dialog, mDialog = the dialog).
package androidx.fragment.app;

import android.app.Dialog;

public abstract class DialogFragment extends Fragment {
    public boolean mShowsDialog;
    public Dialog mDialog;
}
