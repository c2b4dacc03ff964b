/*
 * Builds the scrollable list of clue views for an island puzzle. populateClues empties container,
 * wraps each clue that allows an answer in a long-clickable PathClueView, and drops solved clues
 * when done clues are hidden. It then adds type 10 clues first and the rest by path type 1, 2,
 * then 3, and refreshes. onDetach reruns this while the level is not won.
 */
package island.logic;

import app.store.NodeGroup;
import app.store.GameAppBase;
import app.store.LayoutGroup;
import app.store.ScrollableView;

import util.StringUtils;

import java.util.ArrayList;

public final class ClueListLayer extends ScrollableView {
    public GameScreen game;
    public IslandSquare puzzle;
    /**
     * Receives the PathClueView children. populateClues clears it first, so repeated calls do not
     * stack duplicate views.
     */
    public LayoutGroup container;

    @Override
    public final void onDetach() {
        // Once the level is won, the existing views stay as they are.
        if (!this.puzzle.levelWon) {
            populateClues();
        }
    }

    public final void populateClues() {
        int index;
        PathClueView clueView;
        NodeGroup list = this.container;
        list.clearChildren();
        ArrayList<PathClueView> views = new ArrayList<>();
        IslandSquare puzzle = this.puzzle;
        int position = 0;
        for (Clue clue : puzzle.model.clues) {
            if (clue.allowsAnswer()) {
                GameScreen game = this.game;
                // A solved clue (evaluate returns 1) is hidden only when hideDoneClues is on, the
                // clue does not touch the picked item, and playMode is not 3.
                if (!game.currentPuzzle.hideDoneClues.isEnabled() || clue.evaluate(puzzle.model) != 1 || clue.touches(puzzle.model.pickedItem) || puzzle.model.playMode == 3) {
                    clueView = new PathClueView(game, puzzle.model, clue);
                    clueView.active = true;
                    clueView.setEventAndStyles(null, null, null);
                    clueView.longClickable = true;
                    clueView.longPressDelay = 500;
                    // position counts only the views actually kept, so tags run without gaps: if
                    // the first clue is hidden, the second clue gets CLUE_0.
                    clueView.tag = StringUtils.concat("CLUE_", position);
                    views.add(clueView);
                    position++;
                }
            }
        }
        // position stays 0 from here on, so each path pass below scans the whole list from the
        // start.
        position = 0;
        // Type 10 clues come first, then the others grouped by path type.
        for (PathClueView view : views) {
            if (view.clue.type == 10) {
                list.addChild(view);
            }
        }
        for (int path : new int[]{1, 2, 3}) {
            index = position;
            while (index < views.size()) {
                PathClueView view = views.get(index);
                // A view that is not type 10 is added only in the pass matching its pathType.
                if (view.clue.type != 10 && view.pathType == path) {
                    list.addChild(view);
                }
                index++;
            }
        }
        refreshRect();
    }

    /**
     * game, puzzle and container start out null and must be assigned before onDetach or
     * populateClues runs.
     */
    public ClueListLayer(GameAppBase app, int id) {
        super(app, id);
    }
}
