package island.logic;

import app.store.Animation;
import app.store.GameAppBase;
import app.store.InputEvent;
import app.store.PointF;
import app.store.Rect;

public final class ConfirmClearDialog extends SlotMenu {
    public IslandSquare mapState;
    public TileInfo site;
    public IslandSelectScreen selectScreen;

    public ConfirmClearDialog(GameAppBase app) { super(app); }

    @Override
    public final boolean handleEvent(InputEvent event) {
        // Release of the delete_all button, which carries id 100. All flags are cleared with one
        // undo step and a save, but only if some flag is set. Message -503 is posted either way.
        if (InputEvent.isRelease(event) && event.touchId == 100) {
            for (int i = 0; i < ((boolean[])site.marks.values).length; i++) {
                if (((boolean[])site.marks.values)[i] == true) {
                    mapState.model.pushUndo();
                    site.marks.clear();
                    mapState.model.redraw();
                    mapState.model.saveState();
                    owner.onDetach();
                    break;
                }
            }
            owner.postMessage(-503);
            return true;
        }
        return super.handleEvent(event);
    }

    @Override
    public final Animation getSecondaryComponent(int id) {
        Animation anim;
        // Ids 2 and 3 grow from a zero-size rect at the centre of the select screen's bounds. Only 3 runs reversed.
        switch (id) {
        case 3:
        case 2:
            anim = new Animation((long)250); anim.moveType = 1030;
            PointF center = selectScreen.bounds.clone().center();
            anim.moveRect = new Rect(center.x, center.y, center.x, center.y); anim.visible = true;
            if (id == 3) {
                anim.moveFlag = true;
                break;
            }
            break;
        default:

            return super.getSecondaryComponent(id);
        }
        return anim;
    }
}
