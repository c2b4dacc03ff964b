// Stand-in for androidx.fragment SpecialEffectsController (its Operation, with cancel, only).
package androidx.fragment.app;

public abstract class SpecialEffectsController {
    public interface Operation {
        void cancel();
    }
}
