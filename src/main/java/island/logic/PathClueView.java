/*
 * Builds the widget for one clue in one of two forms. Clues of any type other than 16 get a row or
 * column of three cells taken from ClueViewComponents. Type-16 clues get a small grid with a
 * coloured line from a start cell to an end cell. Both forms add a background panel (pathView) and
 * a flag icon (stateView). A click opens a ClueLabelBuilder dialog, a long press toggles
 * clue.flagged with undo and save, and drawStyle recolours the panel each frame from
 * clue.evaluate.
 */
package island.logic;

import app.store.InputEvent;
import app.store.ChainLayout;
import app.store.Layout;
import app.store.LayoutState;
import app.store.NodeGroup;
import app.store.PointF;
import app.store.Rect;
import app.store.TransformationResult;
import app.store.WidgetView;
import app.store.WidgetWrapper;
import debug.Check;

/**
 * Draws one clue as a panel holding its cells or its path line, plus a flag icon shown when
 * clue.flagged is set.
 */
public final class PathClueView extends NodeGroup {
    /**
     * While false, drawStyle paints the panel in the neutral theme colour and hides the flag,
     * whatever the clue evaluates to.
     */
    public boolean active = false;
    public final Clue clue;
    public final GameScreen game;
    public final BaseEngine model;
    /**
     * Set to 1 for a horizontal panel, 2 for a vertical one and 3 for the square diagonal grid. In
     * the cell-strip form it comes straight from components.layout, and any value but 1 is laid
     * out vertically. It is 0 only when the offset check fails.
     */
    public final int pathType;
    /**
     * The background panel, whose style drawStyle replaces on every draw to show the evaluation
     * colour.
     */
    public final WidgetView pathView;
    public final WidgetView stateView;

    public PathClueView(GameScreen game, BaseEngine model, Clue clue) {
        super(game);
        PointF start;
        PointF end;
        PointF dim;
        WidgetView panelView;
        ChainLayout cellStrip;
        this.game = game;
        this.model = model;
        this.clue = clue;
        // Every path through the constructor assigns all four final fields, so each branch returns
        // or falls through only after setting pathType, pathView and stateView.
        if (clue.type != 16) {
            ClueViewComponents components = new ClueViewComponents(game, clue);
            this.pathType = components.layout;
            boolean reversed = components.suspended;
            WidgetView[] cells = (WidgetView[]) components.items;
            // Swapping the first and third cells reverses the strip's reading order while the
            // middle cell stays in place.
            if (reversed) {
                WidgetView temp = cells[0];
                cells[0] = cells[2];
                cells[2] = temp;
            }
            if (this.pathType == 1) {
                // In the 2:1 view the strip is 1.65 by 0.55 of the height, a 3:1 box, so three
                // unit-square cells fill it exactly. The panel at 1.9 by 0.9 leaves a thin margin
                // around it.
                this.aspectRatio = 2.0f;
                WidgetView horizontalPanel = new WidgetView(this.owner);
                horizontalPanel.setSizeInParentByHeight(1.9f, 0.9f);
                this.pathView = horizontalPanel;
                cells[0].setSizeInParentByHeight(1.0f, 1.0f);
                cells[1].setSizeInParentByHeight(1.0f, 1.0f);
                cells[2].setSizeInParentByHeight(1.0f, 1.0f);
                ChainLayout row = new ChainLayout(this.owner, 1);
                row.setSizeInParentByHeight(1.65f, 0.55f);
                LayoutState rowStyle = new LayoutState();
                rowStyle.alignX = 1;
                rowStyle.alignY = 1;
                row.setNormalStyle(rowStyle);
                panelView = horizontalPanel;
                cellStrip = row;
            } else {
                // This mirrors the horizontal case with width and height exchanged, giving a 1:2
                // view and a 0.55 by 1.65 column.
                this.aspectRatio = 0.5f;
                WidgetView verticalPanel = new WidgetView(this.owner);
                verticalPanel.setSizeInParentByWidth(0.9f, 1.9f);
                this.pathView = verticalPanel;
                cells[0].setSizeInParentByWidth(1.0f, 1.0f);
                cells[1].setSizeInParentByWidth(1.0f, 1.0f);
                cells[2].setSizeInParentByWidth(1.0f, 1.0f);
                ChainLayout column = new ChainLayout(this.owner, 2);
                column.setSizeInParentByWidth(0.55f, 1.65f);
                LayoutState columnStyle = new LayoutState();
                columnStyle.alignX = 1;
                columnStyle.alignY = 1;
                column.setNormalStyle(columnStyle);
                panelView = verticalPanel;
                cellStrip = column;
            }
            LayoutState panelStyle = new LayoutState();
            panelStyle.fillColor = this.owner.getThemeColor(0, 1);
            panelStyle.alignX = 1;
            panelStyle.alignY = 1;
            panelView.setNormalStyle(panelStyle);
            addChild(this.pathView);
            cellStrip.addChild(cells[0]);
            cellStrip.addChild(cells[1]);
            cellStrip.addChild(cells[2]);
            addChild(cellStrip);
            WidgetView flagView = new WidgetView(this.owner);
            LayoutState flagStyle = new LayoutState();
            flagStyle.setTexture(this.owner.theme.checkSprite, this.owner.getThemeColor(3, 4), 0);
            flagStyle.alignX = 1;
            flagStyle.alignY = 1;
            flagView.setNormalStyle(flagStyle);
            // The anchor rect insets the flag by 5% from each side of the clue.
            Rect flagRect = new Rect(0.05f, 0.05f, 0.95f, 0.95f);
            flagView.rectMode = 1;
            flagView.anchorRect = flagRect;
            flagView.aspectRatio = 1.0f;
            this.stateView = flagView;
            addChild(this.stateView);
            // Returning here skips the type-16 grid construction below.
            return;
        }
        // The flag is scaled down only for the square 1.5 by 1.5 panel, where 0.9 of the view
        // would be too large.
        float flagScale = 1.0f;
        ClueViewComponents components = new ClueViewComponents(game, clue);
        // Key encodes the range offset as (x + 2) * 100 + (y + 2)
        switch (clue.stepOffset.y + 2 + ((clue.stepOffset.x + 2) * 100)) {
            // Key 2 comes from x = -2 and y = 0, since (0 + 2) * 100 + (0 + 2) = 2, and gives a 3
            // by 1 grid with the line between its outer cells. The 1.2 ends in keys 102, 201, 203
            // and 302 stretch one-step offsets over a 2.2 grid.
            case 2:
                start = new PointF(0.0f, 0.0f);
                end = new PointF(2.0f, 0.0f);
                dim = new PointF(3.0f, 1.0f);
                break;
            case 101:
                start = new PointF(0.0f, 0.0f);
                end = new PointF(1.0f, 1.0f);
                dim = new PointF(2.0f, 2.0f);
                break;
            case 102:
                start = new PointF(0.0f, 0.0f);
                end = new PointF(1.2f, 0.0f);
                dim = new PointF(2.2f, 1.0f);
                break;
            case 103:
                start = new PointF(0.0f, 1.0f);
                end = new PointF(1.0f, 0.0f);
                dim = new PointF(2.0f, 2.0f);
                break;
            case 200:
                start = new PointF(0.0f, 0.0f);
                end = new PointF(0.0f, 2.0f);
                dim = new PointF(1.0f, 3.0f);
                break;
            case 201:
                start = new PointF(0.0f, 0.0f);
                end = new PointF(0.0f, 1.2f);
                dim = new PointF(1.0f, 2.2f);
                break;
            case 203:
                start = new PointF(0.0f, 1.2f);
                end = new PointF(0.0f, 0.0f);
                dim = new PointF(1.0f, 2.2f);
                break;
            case 204:
                start = new PointF(0.0f, 2.0f);
                end = new PointF(0.0f, 0.0f);
                dim = new PointF(1.0f, 3.0f);
                break;
            case 301:
                start = new PointF(1.0f, 0.0f);
                end = new PointF(0.0f, 1.0f);
                dim = new PointF(2.0f, 2.0f);
                break;
            case 302:
                start = new PointF(1.2f, 0.0f);
                end = new PointF(0.0f, 0.0f);
                dim = new PointF(2.2f, 1.0f);
                break;
            case 303:
                start = new PointF(1.0f, 1.0f);
                end = new PointF(0.0f, 0.0f);
                dim = new PointF(2.0f, 2.0f);
                break;
            case 402:
                start = new PointF(2.0f, 0.0f);
                end = new PointF(0.0f, 0.0f);
                dim = new PointF(3.0f, 1.0f);
                break;
            default:
                // Any offset without a case, including (0, 0) with key 202, fails the check. The
                // final fields are then set to 0 and null so that the constructor can return.
                Check.verify("ClueView.initPathStepBefore", false);
                this.pathType = 0;
                this.pathView = null;
                this.stateView = null;
                return;
        }
        // The grid's proportions choose the panel shape: wider than tall gives 2:1 (type 1),
        // taller gives 1:2 (type 2), and square gives 1.5 by 1.5 (type 3) with the flag at two
        // thirds.
        PointF panelShape = new PointF(2.0f, 1.0f);
        if (dim.x < dim.y) {
            panelShape = new PointF(1.0f, 2.0f);
            this.pathType = 2;
        } else {
            if (dim.x > dim.y) {
                this.pathType = 1;
            } else {
                panelShape = new PointF(1.5f, 1.5f);
                this.pathType = 3;
                flagScale = 0.6666667f;
            }
        }
        this.aspectRatio = panelShape.x / panelShape.y;
        WidgetView background = new WidgetView(this.owner);
        // The inset shrinks with grid size. For example, dim.x = 3 gives 1 - 0.0333 = 0.9667 of
        // the width, and dim.x = 1 gives 0.9.
        float sizeX = 1.0f - (0.1f / dim.x);
        float sizeY = 1.0f - (0.1f / dim.y);
        background.setSizeInParent(sizeX, sizeY);
        this.pathView = background;
        LayoutState panelStyle = new LayoutState();
        panelStyle.fillColor = this.owner.getThemeColor(0, 1);
        panelStyle.alignX = 1;
        panelStyle.alignY = 1;
        background.setNormalStyle(panelStyle);
        addChild(this.pathView);
        // The wrapper lays children out on a dim-sized grid. Its aspect ratio of dim.x / dim.y
        // keeps each grid cell square.
        WidgetWrapper wrapper = new WidgetWrapper(this.owner, dim);
        ((Layout) wrapper.payload).aspect = 1.0f;
        wrapper.aspectRatio = dim.x / dim.y;
        // Each cell ends up 0.55 / panelShape of the view in that direction. For example, dim
        // (3, 1) against (2, 1) gives 0.825 x 0.55.
        float gridWidth = (dim.x * 0.55f) / panelShape.x;
        float gridHeight = (dim.y * 0.55f) / panelShape.y;
        wrapper.setSizeInParent(gridWidth, gridHeight);
        LayoutState gridStyle = new LayoutState();
        gridStyle.alignX = 1;
        gridStyle.alignY = 1;
        wrapper.setNormalStyle(gridStyle);
        // Line and end button share the colour of item A's group, so the whole path reads as one
        // group.
        int lineColor = game.getSquareColor(clue.itemA.groupIndex, 0);
        Rect lineRect = new Rect(start.x, start.y, end.x, end.y);
        // Shifting by half a cell moves both ends to cell centres. For example, start (0, 0) and
        // end (2, 0) become 0.5, 0.5 to 2.5, 0.5.
        lineRect.translate(0.5f, 0.5f);
        if (start.x == end.x) {
            WidgetView line = new WidgetView(this.owner);
            line.setFullRect();
            // A vertical line has zero width, so it is widened to 0.3 of a cell. Normalizing
            // orders the edges when start lies below end, as in key 204.
            lineRect.left -= 0.15f;
            lineRect.right += 0.15f;
            lineRect.normalize();
            line.gridRect = lineRect;
            LayoutState lineStyle = new LayoutState();
            lineStyle.fillColor = lineColor;
            line.setNormalStyle(lineStyle);
            wrapper.addChild(line);
        } else if (start.y == end.y) {
            WidgetView line = new WidgetView(this.owner);
            line.setFullRect();
            // Likewise a horizontal line gets a 0.3-cell thickness, and normalizing handles
            // end-before-start offsets such as keys 302 and 402.
            lineRect.top -= 0.15f;
            lineRect.bottom += 0.15f;
            lineRect.normalize();
            line.gridRect = lineRect;
            LayoutState lineStyle = new LayoutState();
            lineStyle.fillColor = lineColor;
            line.setNormalStyle(lineStyle);
            wrapper.addChild(line);
        } else {
            WidgetView line = new WidgetView(this.owner);
            line.setFullRect();
            // The diagonal rect is left unnormalized. For key 103 it runs from 0.5, 1.5 to 1.5,
            // 0.5.
            line.gridRect = lineRect;
            LayoutState lineStyle = new LayoutState();
            // Diagonal lines pick the sprite matching their slope direction
            if ((start.x < end.x) ^ (start.y < end.y)) {
                lineStyle.setTexture(game.frameSprite, lineColor, 0);
            } else {
                lineStyle.setTexture(game.cursorSprite, lineColor, 0);
            }
            line.setNormalStyle(lineStyle);
            wrapper.addChild(line);
        }
        // The third component widget is reused as the start marker and fills exactly the start
        // cell.
        WidgetView startMark = ((WidgetView[]) components.items)[2];
        startMark.setFullRect();
        startMark.gridRect = new Rect(start.x, start.y, start.x + 1.0f, start.y + 1.0f);
        wrapper.addChild(startMark);
        // The end cell holds a "?" button in the item's group colour.
        ActionButton endMark = new ActionButton(game, "?", clue.itemA.groupIndex);
        endMark.setFullRect();
        endMark.gridRect = new Rect(end.x, end.y, end.x + 1.0f, end.y + 1.0f);
        wrapper.addChild(endMark);
        addChild(wrapper);
        WidgetView flagView = new WidgetView(this.owner);
        LayoutState flagStyle = new LayoutState();
        flagStyle.setTexture(this.owner.theme.checkSprite, this.owner.getThemeColor(3, 4), 0);
        flagStyle.alignX = 1;
        flagStyle.alignY = 1;
        flagView.setNormalStyle(flagStyle);
        // The flag is anchored at the origin corner. It covers 0.9 of the view, or 0.6 on the
        // square panel.
        Rect flagRect = new Rect(0.0f, 0.0f, 0.9f * flagScale, 0.9f * flagScale);
        flagView.rectMode = 1;
        flagView.anchorRect = flagRect;
        flagView.aspectRatio = 1.0f;
        this.stateView = flagView;
        addChild(this.stateView);
    }

    @Override
    public final void postClick(InputEvent event) {
        super.postClick(event);
        // The dialog is built and shown after the base click handling, with false passed as its
        // last argument.
        ClueLabelBuilder dialog = new ClueLabelBuilder(this.game, this.model, this.clue, false);
        dialog.show();
    }

    @Override
    public final void onLongPress() {
        // Undo is pushed before the flip so that undoing restores the previous flag. The flip is
        // saved at once, and sound 16 plays when flagging and 17 when unflagging.
        this.model.pushUndo();
        this.clue.flagged = !this.clue.flagged;
        this.model.saveState();
        this.owner.onDetach();
        this.owner.playSound(this.clue.flagged ? 16 : 17);
    }

    @Override
    public final void drawStyle(Rect region, TransformationResult geometry) {
        int color;
        LayoutState fillStyle = new LayoutState();
        fillStyle.alignX = 1;
        fillStyle.alignY = 1;
        // A fresh style is built on every draw, so the colour always reflects the current
        // evaluation rather than a cached one.
        fillStyle.roundedCorners = 15;
        if (this.active) {
            // Evaluation results 0, 1 and 2 map to theme colours. Any other result falls back to a
            // fixed colour constant.
            switch (this.clue.evaluate(this.model)) {
                case 0:
                    color = this.owner.getThemeColor(1, 2);
                    break;
                case 1:
                    color = this.owner.getThemeColor(3, 2);
                    break;
                case 2:
                    color = this.owner.getThemeColor(0, 1);
                    break;
                default:
                    color = -7829504;
                    break;
            }
            // The picked-item highlight overrides the evaluation colour, but only while the
            // selected-item-clues option is on.
            if (this.game.currentPuzzle.selectedItemClues.isEnabled() && this.clue.touches(this.model.pickedItem)) {
                color = this.owner.getThemeColor(0, 2);
            }
            fillStyle.fillColor = color;
            // The flag shows only while the view is active and the clue is flagged.
            this.stateView.visible = this.clue.flagged;
        } else {
            fillStyle.fillColor = this.owner.getThemeColor(0, 1);
            this.stateView.visible = false;
        }
        this.pathView.setNormalStyle(fillStyle);
        // Geometry is updated before the base draw, so children are drawn with the current layout.
        updateDrawState(geometry);
        super.drawStyle(region, geometry);
    }

    @Override
    public final void tick() {
        // Adds nothing beyond the base tick.
        super.tick();
    }
}
