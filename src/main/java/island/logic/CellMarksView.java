/*
 * Draws and edits the marks of one board tile. onDetach rebuilds the marker overlay from
 * site.marks. handleEvent toggles one flag on a press and writes that same value on later action 2
 * events. postClick opens a ConfirmClearDialog that describes the tile and holds a grid of mark
 * tiles. All three read board.model for the pick state and the picked item, and every edit ends in
 * onDetach so the overlay follows the flags. Once the dialog is shown, the pick state is reset and
 * the board is rebuilt.
 */
package island.logic;

import app.store.GameAppBase;
import app.store.InputEvent;
import app.store.Layout;
import app.store.LayoutState;
import app.store.PointF;
import app.store.Rect;
import app.store.RowLayout;
import app.store.WidgetWrapper;
import app.store.WidgetView;
import hints.CellHints;
import util.StringUtils;

import java.util.ArrayList;

/**
 * Overlay for one tile that shows which marks are set on it. The flags in site.marks.values begin
 * with item flags indexed by item index and end with groupCount + 2 extra symbol flags.
 */
public final class CellMarksView extends WidgetWrapper {
    /**
     * Supplies currentPuzzle, whose useCustomMarks option and units value decide what onDetach and
     * postClick add. It is also passed to every dialog and tile built here.
     */
    public GameScreen game;
    /**
     * Board whose model holds the pick state, picked item and busy flag. Its awaitingItemMark and
     * wasRestored fields carry a toggle from one press to the action 2 events that follow.
     */
    public IslandSquare board;
    /**
     * Tile whose marks are drawn and edited. Its marks array is read for every marker and written
     * by handleEvent.
     */
    public TileInfo site;
    /**
     * Serves as the overflow counter when there are more than five marks, and is hidden in every
     * other case.
     */
    public ActionButton countLabel;
    /**
     * markers holds one ActionButton per item, each carrying its item. extraMarkers holds one per
     * symbol mark, and its position i matches the i-th of the last groupCount + 2 flags.
     */
    public ArrayList markers, extraMarkers;

    /**
     * Rebuilds the overlay from the tile's flags. Everything is hidden first, so each branch below
     * only has to switch on what it shows.
     */
    @Override
    public final void onDetach() {
        WidgetView view;
        int n;
        ActionButton label;

        // With no count label there is nothing to lay out, so the flags are not read.
        label = countLabel;
        if (label == null) {
            return;
        }

        for (WidgetView mark : (ArrayList<WidgetView>)markers) {
            mark.visible = false;
        }
        label.visible = false;
        for (WidgetView mark : (ArrayList<WidgetView>)extraMarkers) {
            mark.visible = false;
        }

        boolean busy;
        TileInfo square;

        square = site;
        busy = false;
        CellHints hints;
        // the last groupCount + 2 flags belong to the extra symbol marks
        hints = square.marks;
        // For example, 14 flags with groupCount 3 give n = 14 - 5 = 9, so flags 0 to 8 are the
        // item flags tested below.
        n = ((boolean[])hints.values).length - (((BaseEngine)hints.owner).groupCount + 2);
        // busy becomes true when any item flag is set. The extra symbol flags at the end are not
        // counted here.
        for (int i = 0; i < n; i++) {
            if (((boolean[])hints.values)[i]) {
                busy = true;
                break;
            }
        }
        // While any item flag is set, symbol marks are never shown, even with custom marks
        // enabled, because that branch is the else.
        if (busy) {
            BaseEngine model;
            // With pickState 0 every item marker stays hidden. State 1 shows every set item, and
            // state 2 shows a set item only if it is the picked one. Any other non-zero state
            // leaves them hidden and falls into case 0.
            model = board.model;
            if (model.pickState != 0) {
                ArrayList list;

                if (model.pickState == 1) {
                    for (ActionButton button : (ArrayList<ActionButton>)markers) {
                        // Each marker reads the flag at its own item's index, so the visibility
                        // set here does not depend on the order of the markers list.
                        button.visible = ((boolean[])hints.values)[button.item.index];
                    }
                } else if (model.pickState == 2) {
                    for (ActionButton button : (ArrayList<ActionButton>)markers) {
                        // When the picked item's flag is clear on this tile, no marker passes, so
                        // state 2 can leave a tile with set flags showing nothing.
                        button.visible = ((boolean[])hints.values)[button.item.index] &&
                                button.item == model.pickedItem;
                    }
                }
                // Highlighting is applied to every marker, visible or not.
                for (ActionButton button : (ArrayList<ActionButton>)markers) {
                    button.selected = button.item == model.pickedItem;
                }
                // The visible markers, in list order, decide the layout. Positions lie in a 2 by 2
                // space: with three marks, two sit at (0,0) and (1,0) and the third is centred
                // below at (0.5,1).
                list = new ArrayList();
                for (WidgetView button : (ArrayList<ActionButton>)markers) {
                    if (button.visible) {
                        list.add(button);
                    }
                }
                // The cases are keyed by the number of visible markers. Each listed count hides
                // the label, and six or more go to the default.
                switch (list.size()) {
                case 3:
                    // One view variable is reused for each marker in turn, so each gridRect is set
                    // and inset before the next marker is fetched.
                    view = (ActionButton)list.get(0);
                    view.gridRect = new Rect(0.0F, 0.0F, 1.0F, 1.0F);
                    view.gridRect.inset(-0.05f, -0.05f); view = (ActionButton)list.get(1);
                    view.gridRect = new Rect(1.0F, 0.0F, 2.0F, 1.0F);
                    view.gridRect.inset(-0.05f, -0.05f); view = (ActionButton)list.get(2);
                    view.gridRect = new Rect(0.5F, 1.0F, 1.5F, 2.0F);
                    view.gridRect.inset(-0.05f, -0.05f);
                    label.visible = false;

                break;
                case 2:
                    // Two marks share the middle band from y 0.5 to 1.5, one on the left and one
                    // on the right, so they stay vertically centred.
                    view = (ActionButton)list.get(0);
                    view.gridRect = new Rect(0.0F, 0.5F, 1.0F, 1.5F); view.gridRect.
                            inset(-0.05f, -0.05f); view = (ActionButton)list.get(1);
                    view.gridRect = new Rect(1.0F, 0.5F, 2.0F, 1.5F); view.gridRect.
                            inset(-0.05f, -0.05f);
                    label.visible = false;

                break;
                case 0:
                    // Nothing is visible here, so the overlay stays blank even though busy is
                    // true.
                    label.visible = false;

                break;
                case 5:
                    // Five marks use a larger -0.12 inset than the other counts. The middle one at
                    // (0.5,0.5) overlaps the four corners.
                    view = (ActionButton)list.get(0);
                    view.gridRect = new Rect(0.0F, 0.0F, 1.0F, 1.0F);
                    view.gridRect.inset(-0.12f, -0.12f); view = (ActionButton)list.get(1);
                    view.gridRect = new Rect(1.0F, 0.0F, 2.0F, 1.0F);
                    view.gridRect.inset(-0.12f, -0.12f); view = (ActionButton)list.get(2);
                    view.gridRect = new Rect(0.5F, 0.5F, 1.5F, 1.5F);
                    view.gridRect.inset(-0.12f, -0.12f); view = (ActionButton)list.get(3);
                    view.gridRect = new Rect(0.0F, 1.0F, 1.0F, 2.0F);
                    view.gridRect.inset(-0.12f, -0.12f); view = (ActionButton)list.get(4);
                    view.gridRect = new Rect(1.0F, 1.0F, 2.0F, 2.0F);
                    view.gridRect.inset(-0.12f, -0.12f);
                    label.visible = false;

                break;
                case 1:
                    // A single mark gets no inset.
                    view = (ActionButton)list.get(0);
                    // The lone mark takes the centre cell of the 2 by 2 space, the same spot the
                    // counter and the symbol marks use.
                    view.gridRect = new Rect(0.5F, 0.5F, 1.5F, 1.5F);
                    label.visible = false;

                break;
                case 4:
                    // Four marks take the four quadrants: the first row left to right, then the
                    // second row.
                    view = (ActionButton)list.get(0);
                    view.gridRect = new Rect(0.0F, 0.0F, 1.0F, 1.0F);
                    view.gridRect.inset(-0.05f, -0.05f);
                    view = (ActionButton)list.get(1);
                    view.gridRect = new Rect(1.0F, 0.0F, 2.0F, 1.0F);
                    view.gridRect.inset(-0.05f, -0.05f);
                    view = (ActionButton)list.get(2);
                    view.gridRect = new Rect(0.0F, 1.0F, 1.0F, 2.0F);
                    view.gridRect.inset(-0.05f, -0.05f);
                    view = (ActionButton)list.get(3);
                    view.gridRect = new Rect(1.0F, 1.0F, 2.0F, 2.0F);
                    view.gridRect.inset(-0.05f, -0.05f);
                    label.visible = false;

                    break;
                default:
                    // too many marks to lay out: show the picked one with a counter, or only a counter
                    for (WidgetView button : (ArrayList<ActionButton>)markers) {
                        // All markers are hidden again, because the state 1 or 2 pass above left
                        // list.size() of them visible.
                        button.visible = false;
                    }
                    // The picked item's marker is fetched by item index, so markers must be
                    // ordered by index. The counter shows the rest: seven visible marks give "+6".
                    if (model.pickedItem != null && ((boolean[])hints.values)[model.pickedItem.index]) {
                        view = (ActionButton)markers.get(model.pickedItem.index);
                        // The picked marker takes the top middle cell and the counter the bottom
                        // middle cell, so the two form one column.
                        view.gridRect = new Rect(0.5F, 0.0F, 1.5F, 1.0F);
                        view.gridRect.inset(-0.05f, -0.05f);
                        view.visible = true;
                        view = label;
                        view.gridRect = new Rect(0.5F, 1.0F, 1.5F, 2.0F);
                        view.gridRect.inset(-0.05f, -0.05f);
                        ((ActionButton)view).setTitle("+" + (list.size() - 1));
                        view.visible = true;
                        // Returns after its own refreshRect, skipping the one at the end.
                        refreshRect(); return;
                    }
                    // Without a set picked item, only the total is shown, centred: eight visible
                    // marks give "8".
                    view = label;
                    view.gridRect = new Rect(0.5F, 0.5F, 1.5F, 1.5F);
                    ((ActionButton)view).setTitle(String.valueOf(list.size()));
                    view.visible = true;
                    break;
                }
            }
        } else if (game.currentPuzzle.useCustomMarks.isEnabled()) {
            // With no item flag set, at most one extra symbol mark is shown, centred. It is the
            // first set flag among the last groupCount + 2.
            for (int i = 0; i < board.model.groupCount + 2; i++) {
                // With 14 flags and groupCount 3, i runs from 0 to 4 and tests flags 9 to 13, and
                // the first set flag selects extraMarkers entry i.
                if (((boolean[])hints.values)[((boolean[])hints.values).length - (board.model.groupCount + 2) + i]) {
                    view = (ActionButton)extraMarkers.get(i);
                    view.gridRect = new Rect(0.5F, 0.5F, 1.5F, 1.5F);
                    view.visible = true;
                    break;
                }
            }
        }
        // Runs on every path except the early returns, once all visibility flags and rects are
        // settled.
        refreshRect();
    }

    /**
     * Only presses inside the overlay on an empty clue are handled here. Everything else goes to
     * the superclass.
     */
    @Override
    public final boolean handleEvent(InputEvent event) {
        BaseEngine model;
        // All three tests must hold before either the toggle or the follow-up write is considered.
        if (InputEvent.isPress(event) && containsPoint(event.startPoint) && site.isEmptyLand()) {
            // On action 0, one flag is toggled, but only while picking. The picked item must have
            // no reserved cell, or an extra symbol must be chosen. The guard keeps the index
            // non-negative: without busy, pickedItem is set. A busy pick uses items.length +
            // errorCount.
            if (event.action == 0) {
                model = board.model;
                if (model.pickState != 0 && (model.pickedItem != null && model.pickedItem.reserveCell == null || model.busy)) {
                    // The undo step is taken before the flag changes, so undo brings back the old
                    // value.
                    model.pushUndo();
                    model = board.model;
                    // For example, with no picked item, busy set, 9 items and errorCount 2, the
                    // flag at index 11 is toggled.
                    int i = (model.pickedItem != null) ? model.pickedItem.index : (model.busy ? (model.items.length + model.errorCount) : -1);
                    // The value written is the inverse of the current flag, so setValue here
                    // always changes it.
                    boolean value = !((boolean[])site.marks.values)[i];
                    site.marks.setValue(i, value);
                    // The written value is kept in wasRestored so later action 2 events apply the
                    // same value instead of toggling again.
                    board.awaitingItemMark = true;
                    board.wasRestored = value;
                    // onDetach is this class's rebuild step, so the overlay picks up the flag just
                    // written.
                    onDetach();
                    board.model.redraw();
                    owner.playSound(15);
                    // The event is consumed, so the superclass never sees a toggling press.
                    return true;
                }
            }
            // After a toggle, an action 2 event writes the stored value to this tile. i is -1 when
            // nothing is picked, and then nothing changes. The event is consumed either way.
            if (board.awaitingItemMark && event.action == 2) {
                model = board.model;
                int i;
                if (model.pickedItem != null) {
                    i = model.pickedItem.index;
                } else if (model.busy) {
                    i = model.items.length + model.errorCount;
                } else {
                    i = -1;
                }
                // Redraw and dialog only follow when setValue returns true.
                if (i >= 0 && site.marks.setValue(i, board.wasRestored)) {
                    onDetach();
                    board.model.redraw();
                    owner.playSound(15);
                }
                return true;
            }
        }
        // Presses outside the overlay, presses on tiles that are not empty land, and action 0
        // presses that fail the pick test all reach here.
        return super.handleEvent(event);
    }

    /**
     * Opens the detail dialog for this tile. Tiles of kind 1 with type 0, and tiles with a
     * placedItem, get no dialog.
     */
    @Override
    public final void postClick(InputEvent event) {

        // The superclass handles the click first, and the dialog is built only afterwards.
        super.postClick(event);
        TileInfo square = site;
        if (square.kind == 1 && square.type == 0 || square.placedItem != null) {
            return;
        }
        ConfirmClearDialog dialog;
        // The dialog is given the board, this overlay and the tile before any content is added.
        dialog = new ConfirmClearDialog(game);
        dialog.puzzle = board;
        dialog.selectScreen = this;
        // square is the same object as site, read once for the whole method.
        dialog.tile = square;
        int icon;

        // The text reads: coordinates, then the terrain, then for a tile with an object " and "
        // plus the object name.
        String text = (Clue.rangeLabel(2, square.position.x) + Clue.rangeLabel(1, square.
                position.y)) + ": ";
        // An unknown kind adds no terrain word and leaves icon at -1.
        switch (square.kind) {
        case 1:
            // Each terrain appends one localized word and picks the icon. Sea uses icon 3, and the
            // land terrains use 0 to 2.
            text = StringUtils.builder(text).append(dialog.owner.languages.getLocalizedString("land_sea")).toString();
            icon = 3;

            break;
        case 2:
            text = StringUtils.builder(text).append(dialog.owner.languages.getLocalizedString("land_sand")).toString();
            icon = 0;

            break;
        case 3:
            text = StringUtils.builder(text).append(dialog.owner.languages.getLocalizedString("land_forest")).toString();
            icon = 1;

            break;
        case 4:
            text = StringUtils.builder(text).append(dialog.owner.languages.getLocalizedString("land_mountains")).toString();
            icon = 2;

            break;
        default:
            icon = -1;
            break;
        }
        if (square.type != 0) {
            text = StringUtils.builder(text, " ").append(dialog.owner.languages.getLocalizedString("land_and")).append(" ").toString();
            // An object replaces the terrain icon. A type not listed keeps the terrain icon, and
            // the text then ends with the " and " separator.
            switch (square.type) {
            case 1:
                // Listed objects append their localized name and replace the terrain icon. Ship to
                // volcano use icons 4 to 7, menhir uses 10 and shipwreck uses 11.
                text = StringUtils.builder(text).append(dialog.owner.languages.getLocalizedString("object_ship")).toString();
                icon = 4;
                break;
            case 2:
                text = StringUtils.builder(text).append(dialog.owner.languages.getLocalizedString("object_palm")).toString();
                icon = 5;
                break;
            case 3:
                text = StringUtils.builder(text).append(dialog.owner.languages.getLocalizedString("object_hut")).toString();
                icon = 6;
                break;
            case 4:
                text = StringUtils.builder(text).append(dialog.owner.languages.getLocalizedString("object_volcano")).toString();
                icon = 7;
                break;
            case 11:
                // The pirate icon follows the terrain under it. Sea or unknown terrain uses 8.
                switch (square.kind) {
                case 4:
                    icon = 103;
                    break;
                case 3:
                    icon = 102;
                    break;
                case 2:
                    icon = 101;
                    break;
                default:
                    icon = 8;
                    break;
                }
                text = StringUtils.builder(text).append(dialog.owner.languages.getLocalizedString("object_pirate")).toString();
                break;
            case 13:
                text = StringUtils.builder(text).append(dialog.owner.languages.getLocalizedString("object_menhir")).toString();
                icon = 10;
                break;
            case 14:
                text = StringUtils.builder(text).append(dialog.owner.languages.getLocalizedString("object_shipwreck")).toString();
                icon = 11;
                break;
            }
        }
        // With an unknown kind and no object, icon is still -1 when it reaches createComponent.
        dialog.addLabelButton(ClueViewComponents.createComponent(game, icon), text, false);
        // Path notes are added only when the puzzle's units value is 1, and only for shipwreck,
        // menhir and pirate tiles.
        if (game.currentPuzzle.units == 1) {
            switch (square.type) {
            case 14:
                dialog.addNoteLabel("object_shipwreck_path_note");
                break;
            case 13:
                dialog.addNoteLabel("object_menhir_path_note");
                break;
            case 11:
                dialog.addNoteLabel("object_pirate_path_note");
                break;
            }
        }
        // Every object tile, listed or not, gets a separator and the general object note after the
        // heading.
        if (square.type != 0) {
            dialog.addSeparator();
            dialog.addNoteLabel("object_note");
        }
        // Only empty clues get the mark grid and the delete_all button.
        if (square.isEmptyLand()) {
            dialog.addSeparator();
            RowLayout tileRow;
            BaseEngine model;
            ClueTile slot;
            ActionButton label;
            // Four columns with rows rounded up: 9 items give (9 + 3) / 4 = 3 rows. A height of 3
            // * 0.95 / 4 = 0.7125 keeps each cell 0.2375 by 0.2375 against the 0.95 width.
            tileRow = new RowLayout(dialog.owner, 2, new PointF(4.0F, (float) ((board.model.items.length + 3) / 4)));
            tileRow.setSizeInParentByWidth(0.95f, (float) ((board.model.items.length + 3) / 4) * 0.95f / 4.0f);
            LayoutState rowStyle = new LayoutState();
            rowStyle.alignX = 1;
            tileRow.setNormalStyle(rowStyle);
            ((Layout)tileRow.payload).aspect = 1.0f;
            model = board.model;
            // One ClueTile is built per item, in items order. Each gets this tile as data and the
            // item's index, the same index that selects that item's flag.
            for (Island tile : model.items) {
                slot = new ClueTile(game);
                slot.puzzle = board;
                slot.index = tile.index;
                slot.data = square;
                label = new ActionButton(game, tile);
                slot.label = label;
                slot.label.setRectInParent(new Rect(0.05f, 0.05f, 0.95f, 0.95f));
                slot.addChild(slot.label);
                // The tile's own rebuild runs only after its label is in place.
                slot.onDetach();
                // Item 4, for example, is tagged MARK_4.
                slot.tag = "MARK_" + tile.index;
                // The two reserveCell tests split the tiles. Without a reserved cell, the tile's
                // event and styles are nulled. With one, it gets a check overlay.
                if (tile.reserveCell == null) {
                    slot.setEventAndStyles(null, null, null);
                }
                if (tile.reserveCell != null) {
                    WidgetView mark = new WidgetView(slot.owner);
                    mark.rectMode = 1;
                    mark.anchorRect = new Rect(0.1f, 0.1f, 0.9f, 0.9f);
                    LayoutState style = new LayoutState();
                    GameAppBase slotApp = slot.owner;
                    // The check sprite is tinted with theme colour (3, 2) and inset by 0.1 on each
                    // side of the slot.
                    style.setTexture(slotApp.theme.checkSprite, slotApp.getThemeColor(3, 2), 0);
                    mark.setNormalStyle(style);
                    slot.addChild(mark);
                }
                slot.gridRect = new Rect(1.0f, 1.0f);
                slot.setFullRect();
                tileRow.addChild(slot);
            }
            if (game.currentPuzzle.useCustomMarks.isEnabled()) {
                tileRow.addGap(0.0f);
                // groupCount + 2 symbol tiles follow the gap, one per symbol flag, in the same
                // order as extraMarkers.
                for (int i = 0; i < model.groupCount + 2; i++) {
                    // Symbol tiles get the same ClueTile setup as item tiles, but their label is
                    // built from the symbol position i rather than from an item.
                    slot = new ClueTile(game);
                    slot.puzzle = board;
                    // Symbol tiles take the indices after the items, items.length + i, the same
                    // form used for a busy pick.
                    slot.index = model.items.length + i;
                    slot.data = square;
                    label = new ActionButton(game, i);
                    slot.label = label;
                    slot.label.setRectInParent(new Rect(0.05f, 0.05f, 0.95f, 0.95f));
                    slot.addChild(slot.label);
                    slot.onDetach();
                    // Unlike item tiles, every symbol tile has its event and styles nulled, with
                    // no reserve-cell test.
                    slot.setEventAndStyles(null, null, null);
                    slot.gridRect = new Rect(1.0f, 1.0f);
                    slot.setFullRect();
                    tileRow.addChild(slot);
                }
            }
            // The grid goes in as one page, after the heading and any notes.
            dialog.pushPage(tileRow);
            // The spacing is raised to 0.18 just before the delete_all page is added.
            dialog.spacing = 0.18f;
            // The button carries InputEvent 100 and sits on its own centred page below the grid.
            dialog.addCenteredPage(dialog.createTextButton("delete_all", new InputEvent(100)));
        }
        // The dialog is rebuilt after all pages are added and before it is shown.
        dialog.onDetach();
        dialog.show();
        // Picking ends once the dialog is shown, and the board is rebuilt after that.
        board.model.resetPickState();
        board.onDetach();
    }

    public CellMarksView(GameAppBase app, PointF size) {
        super(app, size);
    }
}
