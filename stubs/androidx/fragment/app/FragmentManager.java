// Stand-in for androidx.fragment FragmentManager (mLaunchedFragments = launched requests, mFragmentStore = the fragment store).
package androidx.fragment.app;

import java.util.ArrayDeque;

public abstract class FragmentManager {
    public final ArrayDeque mLaunchedFragments = new ArrayDeque();
    public FragmentStore mFragmentStore;

    /** A launched request (mWho = the fragment's who, mRequestCode = the request code). */
    public static final class LaunchedFragmentInfo {
        public final String mWho;
        public final int mRequestCode;

        public LaunchedFragmentInfo(String who, int requestCode) {
            this.mWho = who;
            this.mRequestCode = requestCode;
        }
    }
}
