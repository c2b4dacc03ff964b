package island.logic;

import app.store.NodeGroup;
import app.store.GameAppBase;
import app.store.LayoutGroup;
import app.store.ScrollableView;

import util.StringUtils;

import java.util.ArrayList;

/**
 * Scrollable list of clue views, rebuilt from the game model's clue list.
 */
public final class ClueListLayer extends ScrollableView {
    public GameScreen mapView;
    public IslandSquare gameState;
    public LayoutGroup container;

    @Override
    public final void onDetach() {
        // Repopulates only while the level has not started.
        if (!this.gameState.levelStarted) {
            populateClues();
        }
    }

    /**
     * Clears the container and re-adds one PathClueView per visible clue. Clues that do not allow
     * an answer are always skipped.
     */
    public final void populateClues() {
        int index;
        PathClueView component;
        NodeGroup scrollable = this.container;
        scrollable.clearChildren();
        ArrayList<PathClueView> _clues = new ArrayList<>();
        IslandSquare state = this.gameState;
        int _index = 0;
        for (Clue clue : (ArrayList<Clue>) state.model.clues) {
            if (clue.allowsAnswer()) {
                GameScreen engine = this.mapView;
                // A solved clue (evaluate returns 1) is hidden only when hideDoneClues is on, the
                // clue does not touch the picked item, and playMode is not 3.
                if (!engine.currentPuzzle.hideDoneClues.isEnabled() || clue.evaluate(state.model) != 1 || clue.touches(state.model.pickedItem) || state.model.playMode == 3) {
                    component = new PathClueView(engine, state.model, clue);
                    component.active = true;
                    component.setEventAndStyles(null, null, null);
                    component.longClickable = true;
                    component.longPressDelay = 500;
                    // The tag index counts only clues that were added, so tags are consecutive
                    // with no gaps for hidden clues.
                    component.tag = StringUtils.concat("CLUE_", _index);
                    _clues.add(component);
                    _index++;
                }
            }
        }
        _index = 0;
        // Type 10 clues come first, then the others grouped by path type.
        for (PathClueView view : _clues) {
            if (view.clue.type == 10) {
                scrollable.addChild(view);
            }
        }
        // Each pass rescans the whole list from 0. A view is added at most once, because type 10
        // is excluded here. Views whose pathType is not 1, 2 or 3 are never added.
        for (int path : new int[]{1, 2, 3}) {
            index = _index;
            while (index < _clues.size()) {
                PathClueView view = (PathClueView) _clues.get(index);
                if (!(view.clue.type == 10 || view.pathType != path)) {
                    scrollable.addChild(view);
                }
                index++;
            }
        }
        // Recomputes the scroll bounds after the children change.
        refreshRect();
    }

    public ClueListLayer(GameAppBase app, int id) {
        super(app, id);
    }
}
