// Stand-in for androidx.fragment FragmentStore.
package app.fragment;

import androidx.fragment.app.Fragment;

public abstract class FragmentStore {
    public abstract Fragment findFragmentByWho(String who);
}
