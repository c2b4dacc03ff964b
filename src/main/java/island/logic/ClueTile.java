/*
 * Tile widget with two roles, fixed by the constructor through kind. A kind 0 tile stands for one
 * row or column: it collects the span clues of that line, recolours its background from their
 * combined result on each draw, and opens the matching help pages when clicked. A kind 1 tile
 * toggles a clue's checked mark: a click pushes undo, flips the mark, redraws, saves and then
 * calls owner.onDetach. onDetach copies the inverted mark into the label button. The one-argument
 * constructor leaves puzzle, data and label unset; the kind 1 paths need data to be a TileInfo and
 * label an ActionButton.
 */
package island.logic;

import app.store.GameAppBase;
import app.store.HelpDialog;
import app.store.InputEvent;
import app.store.LayoutState;
import app.store.NodeGroup;
import app.store.Rect;
import app.store.TextLabel;
import app.store.TransformationResult;
import app.store.WidgetView;
import hints.CellHints;
import java.util.ArrayList;

public final class ClueTile extends NodeGroup {

    // 0: summary tile of the clues of one row or column, 1: check toggle of a clue
    public final int kind;

    public IslandSquare puzzle;
    public int index;
    /**
     * An ArrayList of Clue for kind 0, a TileInfo for kind 1.
     */
    public Object data;

    /**
     * The background view for kind 0; kind 1 casts it to ActionButton.
     */
    public WidgetView label;

    public ClueTile(GameAppBase host) {
        super(host);
        kind = 1;
    }

    // Tile for one row or column: collects the span clues of that line and
    // shows the line's label over a background coloured by their result.
    public ClueTile(GameScreen game, IslandSquare model, int index, final int line) {
        super(game);
        kind = 0;

        this.puzzle = model;
        this.index = index;
        this.setFullRect();

        // Keeps only span clues whose value equals index and whose position equals line.
        data = new ArrayList();
        for (Clue clue : model.model.clues) {
            if (clue.type == 1 && clue.value == index) {
                if (clue.position == line) {
                    ((ArrayList) data).add(clue);
                }
            }
        }

        // Only lines that have at least one clue call setEventAndStyles.
        if (((ArrayList) data).size() > 0) {
            setEventAndStyles(null, null, null);
        }

        //background showing the result of the clues
        WidgetView labelView = new WidgetView(owner);
        this.label = labelView;
        // Inset by 15% on each side so the coloured background sits inside the tile.
        labelView.setRectInParent(new Rect(0.15f, 0.15f, 0.85f, 0.85f));
        this.addChild(labelView);

        // rangeLabel only knows areas 1 and 2, so any other index shows "?".
        labelView = new TextLabel(owner, Clue.rangeLabel(index, line));
        final Rect textRect = new Rect(0.3f, 0.2f, 0.7f, 0.8f);
        labelView.rectMode = 1;
        labelView.anchorRect = textRect;
        final LayoutState state = new LayoutState();
        state.textColor = 0xffffffff;
        labelView.setNormalStyle(state);
        this.addChild(labelView);
    }

    @Override
    public void drawStyle(Rect buf, TransformationResult transform) {
        switch (kind) {
            case 0: {
                final ArrayList<Clue> clues = (ArrayList<Clue>) data;

                final WidgetView labelView = this.label;
                // An empty line counts as unknown (2) rather than resultFor's 1, so it draws
                // transparent. The result is recomputed on every draw, so the colour follows the
                // current clue results.
                int finalResult = clues.size() == 0 ? 2 : Clue.resultFor(clues);

                switch (finalResult) {
                    case 0: {
                        LayoutState state = new LayoutState();
                        state.roundedCorners = 15;
                        state.cornerRatio = 0.5f;
                        state.fillColor = owner.getThemeColor(1, 2);
                        labelView.setNormalStyle(state);
                        break;
                    }
                    case 1: {
                        LayoutState state = new LayoutState();
                        state.roundedCorners = 15;
                        state.cornerRatio = 0.5f;
                        state.fillColor = owner.getThemeColor(3, 2);
                        labelView.setNormalStyle(state);
                        break;
                    }
                    case 2: {
                        LayoutState state = new LayoutState();
                        state.fillColor = 0x00000000;
                        labelView.setNormalStyle(state);
                        break;
                    }
                    default: {
                        LayoutState state = new LayoutState();
                        state.roundedCorners = 15;
                        state.cornerRatio = 0.5f;
                        state.fillColor = 0xff888800;
                        labelView.setNormalStyle(state);
                        break;
                    }
                }

                // The new style is applied before super draws the children, so it shows in this
                // same frame.
                labelView.updateDrawState(transform);

                super.drawStyle(buf, transform);
                return;
            }
            default:
                super.drawStyle(buf, transform);
                return;
        }
    }

    @Override
    public void postClick(InputEvent event) {
        switch (kind) {
            case 0: {
                // opens the help page for row or column clues
                HelpDialog dialog = new GameDialog(owner);
                // Index 2 opens the column pages and any other index the row pages, for example
                // "help_<type>_column".
                dialog.loadPagesFor(new StringBuilder("help_").append(GameScreen.typeNames[LevelSetup.getLevelTypeGroup(puzzle.model.puzzleInfo)]).append("_")
                        .append(index == 2 ? "column" : "row").toString());
                dialog.show();
                return;
            }
            default: {
                super.postClick(event);

                //mark checked clue
                puzzle.model.pushUndo();

                CellHints marks = ((TileInfo) data).marks;
                // Flips the mark at this tile's index.
                marks.setValue(index, !marks.values[index]);

                puzzle.model.redraw();
                puzzle.model.saveState();

                owner.onDetach();
                return;
            }
        }
    }

    @Override
    public void onDetach() {
        switch (kind) {
            case 1: {
                TileInfo data = (TileInfo) this.data;
                if (data != null) {
                    // The button shows as selected while the mark is false; with no data the
                    // button is left alone.
                    boolean active = !data.marks.values[index];

                    final ActionButton button = (ActionButton) label;
                    button.selected = active;
                    button.onDetach();
                }

                super.onDetach();
                return;
            }
            default:
                super.onDetach();
                return;
        }
    }

}
