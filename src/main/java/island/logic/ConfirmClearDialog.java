/*
 * A confirmation dialog for clearing a tile's marks. A release of touch 100 clears the marks if
 * any are set, then posts -503 to the owner. Its transitions for ids 2 and 3 are anchored on the
 * select screen. puzzle, tile and selectScreen must be assigned before input or transitions
 * arrive, since both overrides dereference them without checks.
 */
package island.logic;

import app.store.Animation;
import app.store.GameAppBase;
import app.store.InputEvent;
import app.store.PointF;
import app.store.Rect;

public final class ConfirmClearDialog extends GameDialog {
    public IslandSquare puzzle;
    public TileInfo tile;
    public CellMarksView selectScreen;

    public ConfirmClearDialog(GameAppBase app) { super(app); }

    @Override
    public final boolean handleEvent(InputEvent event) {
        if (InputEvent.isRelease(event) && event.touchId == 100) {
            // The loop only tests whether any mark is set, and the break limits the clear to one
            // pass. With an all-false or empty array, no undo step is pushed and nothing is saved.
            for (int i = 0; i < tile.marks.values.length; i++) {
                if (tile.marks.values[i]) {
                    // The undo snapshot has to be taken before reset so that undo can restore the
                    // cleared marks.
                    puzzle.model.pushUndo();
                    tile.marks.reset();
                    puzzle.model.redraw();
                    puzzle.model.saveState();
                    owner.onDetach();
                    break;
                }
            }
            // This runs whether or not anything was cleared, and the release is consumed either
            // way.
            owner.postMessage(-503);
            return true;
        }
        return super.handleEvent(event);
    }

    @Override
    public final Animation getDialogTransition(int id) {
        Animation anim;
        // Ids 2 and 3 grow from a zero-size rect at the centre of the select screen's bounds. Only 3 runs reversed.
        switch (id) {
        case 3:
        case 2:
            anim = new Animation(250L); anim.moveType = 1030;
            PointF center = selectScreen.bounds.clone().center();
            anim.moveRect = new Rect(center.x, center.y, center.x, center.y); anim.absoluteMove = true;
            if (id == 3) {
                anim.reverseMove = true;
                break;
            }
            break;
        default:

            return super.getDialogTransition(id);
        }
        return anim;
    }
}
