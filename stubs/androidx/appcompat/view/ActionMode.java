// Stand-in for androidx.appcompat ActionMode (finish = end the mode).
package androidx.appcompat.view;

public abstract class ActionMode {
    public abstract void finish();
}
