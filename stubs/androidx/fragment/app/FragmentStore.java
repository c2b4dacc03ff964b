// Stand-in for androidx.fragment FragmentStore.
package androidx.fragment.app;

public abstract class FragmentStore {
    public abstract Fragment findFragmentByWho(String who);
}
