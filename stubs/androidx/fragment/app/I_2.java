// Stand-in for androidx.fragment FragmentManager.LaunchedFragmentInfo (a = the fragment's who, b = the request code).
package androidx.fragment.app;

public final class I_2 {
    public final String a;
    public final int b;

    public I_2(String who, int requestCode) {
        this.a = who;
        this.b = requestCode;
    }
}
