// Stand-in for androidx.fragment FragmentManager (C = launched requests, c = the fragment store).
package androidx.fragment.app;

import app.fragment.FragmentStore;

import java.util.ArrayDeque;

public abstract class FragmentManager {
    public final ArrayDeque C = new ArrayDeque();
    public FragmentStore c;
}
