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
    public boolean active = false;
    public final Clue clue;
    public final GameScreen game;
    public final BaseEngine model;
    public final int pathType;
    public final WidgetView pathView;
    public final WidgetView stateView;

    public PathClueView(GameScreen game, BaseEngine model, Clue clue) {
        super(game);
        PointF pt_start;
        PointF pt_end;
        PointF dim;
        WidgetView shape;
        ChainLayout stateIcon;
        this.game = game;
        this.model = model;
        this.clue = clue;
        // Clues of type 16 are laid out from their range offset. Every other clue uses a fixed
        // three-cell row or column.
        if (clue.type != 16) {
            ClueViewComponents ccv = new ClueViewComponents(game, clue);
            this.pathType = ccv.layout;
            boolean reversed = ccv.suspended;
            WidgetView[] cells = (WidgetView[]) ccv.items;
            // When reversed, the first and last cells swap so the sequence reads the other way.
            // The middle cell stays in place.
            if (reversed) {
                WidgetView temp = cells[0];
                cells[0] = cells[2];
                cells[2] = temp;
            }
            // pathType 1 is a horizontal strip at 2:1. Any other value builds the vertical 1:2
            // strip.
            if (this.pathType == 1) {
                this.aspectRatio = 2.0f;
                WidgetView pathView = new WidgetView(this.owner);
                pathView.setFixedSize3(1.9f, 0.9f);
                this.pathView = pathView;
                cells[0].setFixedSize3(1.0f, 1.0f);
                cells[1].setFixedSize3(1.0f, 1.0f);
                cells[2].setFixedSize3(1.0f, 1.0f);
                ChainLayout traversal = new ChainLayout(this.owner, 1);
                traversal.setFixedSize3(1.65f, 0.55f);
                LayoutState ts = new LayoutState();
                ts.startIndex = 1;
                ts.endIndex = 1;
                traversal.setNormalStyle(ts);
                shape = pathView;
                stateIcon = traversal;
            } else {
                this.aspectRatio = 0.5f;
                WidgetView pathView2 = new WidgetView(this.owner);
                pathView2.setFixedSize2(0.9f, 1.9f);
                this.pathView = pathView2;
                cells[0].setFixedSize2(1.0f, 1.0f);
                cells[1].setFixedSize2(1.0f, 1.0f);
                cells[2].setFixedSize2(1.0f, 1.0f);
                ChainLayout traversal2 = new ChainLayout(this.owner, 2);
                traversal2.setFixedSize2(0.55f, 1.65f);
                LayoutState ts2 = new LayoutState();
                ts2.startIndex = 1;
                ts2.endIndex = 1;
                traversal2.setNormalStyle(ts2);
                shape = pathView2;
                stateIcon = traversal2;
            }
            LayoutState panel = new LayoutState();
            panel.mask = this.owner.getThemeColor(0, 1);
            panel.startIndex = 1;
            panel.endIndex = 1;
            shape.setNormalStyle(panel);
            addChild(this.pathView);
            stateIcon.addChild(cells[0]);
            stateIcon.addChild(cells[1]);
            stateIcon.addChild(cells[2]);
            addChild(stateIcon);
            WidgetView flagView = new WidgetView(this.owner);
            LayoutState flagStyle = new LayoutState();
            flagStyle.assign(this.owner.themeColors.checkSprite, this.owner.getThemeColor(3, 4), 0);
            flagStyle.startIndex = 1;
            flagStyle.endIndex = 1;
            flagView.setNormalStyle(flagStyle);
            Rect flagRect = new Rect(0.05f, 0.05f, 0.95f, 0.95f);
            flagView.rectMode = 1;
            flagView.anchorRect = flagRect;
            flagView.aspectRatio = 1.0f;
            this.stateView = flagView;
            addChild(this.stateView);
            return;
        }
        float shape_scale2 = 1.0f;
        ClueViewComponents ccv2 = new ClueViewComponents(game, clue);
        // Key encodes the range offset as (x + 2) * 100 + (y + 2)
        switch (clue.stepOffset.y + 2 + ((clue.stepOffset.x + 2) * 100)) {
            case 2:
                PointF pt_start3 = new PointF(0.0f, 0.0f);
                PointF pt_end2 = new PointF(2.0f, 0.0f);
                PointF dim2 = new PointF(3.0f, 1.0f);
                pt_start = pt_start3;
                pt_end = pt_end2;
                dim = dim2;
                break;
            case 101:
                PointF pt_start4 = new PointF(0.0f, 0.0f);
                PointF pt_end3 = new PointF(1.0f, 1.0f);
                PointF dim3 = new PointF(2.0f, 2.0f);
                pt_start = pt_start4;
                pt_end = pt_end3;
                dim = dim3;
                break;
            case 102:
                PointF pt_start5 = new PointF(0.0f, 0.0f);
                // A one-step offset along an axis spaces the cells 1.2 apart instead of 1.0, so
                // dim grows to 2.2 to match.
                PointF pt_end4 = new PointF(1.2f, 0.0f);
                PointF dim4 = new PointF(2.2f, 1.0f);
                pt_start = pt_start5;
                pt_end = pt_end4;
                dim = dim4;
                break;
            case 103:
                PointF pt_start6 = new PointF(0.0f, 1.0f);
                PointF pt_end5 = new PointF(1.0f, 0.0f);
                PointF dim5 = new PointF(2.0f, 2.0f);
                pt_start = pt_start6;
                pt_end = pt_end5;
                dim = dim5;
                break;
            case 200:
                PointF pt_start7 = new PointF(0.0f, 0.0f);
                PointF pt_end6 = new PointF(0.0f, 2.0f);
                PointF dim6 = new PointF(1.0f, 3.0f);
                pt_start = pt_start7;
                pt_end = pt_end6;
                dim = dim6;
                break;
            case 201:
                PointF pt_start8 = new PointF(0.0f, 0.0f);
                PointF pt_end7 = new PointF(0.0f, 1.2f);
                PointF dim7 = new PointF(1.0f, 2.2f);
                pt_start = pt_start8;
                pt_end = pt_end7;
                dim = dim7;
                break;
            case 203:
                PointF pt_start9 = new PointF(0.0f, 1.2f);
                PointF pt_end8 = new PointF(0.0f, 0.0f);
                PointF dim8 = new PointF(1.0f, 2.2f);
                pt_start = pt_start9;
                pt_end = pt_end8;
                dim = dim8;
                break;
            case 204:
                PointF pt_start10 = new PointF(0.0f, 2.0f);
                PointF pt_end9 = new PointF(0.0f, 0.0f);
                PointF dim9 = new PointF(1.0f, 3.0f);
                pt_start = pt_start10;
                pt_end = pt_end9;
                dim = dim9;
                break;
            case 301:
                PointF pt_start11 = new PointF(1.0f, 0.0f);
                PointF pt_end10 = new PointF(0.0f, 1.0f);
                PointF dim10 = new PointF(2.0f, 2.0f);
                pt_start = pt_start11;
                pt_end = pt_end10;
                dim = dim10;
                break;
            case 302:
                PointF pt_start12 = new PointF(1.2f, 0.0f);
                PointF pt_end11 = new PointF(0.0f, 0.0f);
                PointF dim11 = new PointF(2.2f, 1.0f);
                pt_start = pt_start12;
                pt_end = pt_end11;
                dim = dim11;
                break;
            case 303:
                PointF pt_start13 = new PointF(1.0f, 1.0f);
                PointF pt_end12 = new PointF(0.0f, 0.0f);
                PointF dim12 = new PointF(2.0f, 2.0f);
                pt_start = pt_start13;
                pt_end = pt_end12;
                dim = dim12;
                break;
            case 402:
                PointF pt_start14 = new PointF(2.0f, 0.0f);
                PointF pt_end13 = new PointF(0.0f, 0.0f);
                PointF dim13 = new PointF(3.0f, 1.0f);
                pt_start = pt_start14;
                pt_end = pt_end13;
                dim = dim13;
                break;
            // Any other range, including (0, 0), fails the check. The final fields still have to
            // be assigned on this path, so pathType 0 and null views are set before returning.
            default:
                Check.verify("ClueView.initPathStepBefore", false);
                this.pathType = 0;
                this.pathView = null;
                this.stateView = null;
                return;
        }
        PointF pt_nature_dim = new PointF(2.0f, 1.0f);
        // Orientation comes from the grid shape: taller gives 2, wider gives 1, square gives 3. A
        // square grid also scales the flag icon by 2/3, so 0.9 becomes 0.6.
        if (dim.x < dim.y) {
            pt_nature_dim = new PointF(1.0f, 2.0f);
            this.pathType = 2;
        } else {
            if (dim.x > dim.y) {
                this.pathType = 1;
            } else {
                pt_nature_dim = new PointF(1.5f, 1.5f);
                this.pathType = 3;
                shape_scale2 = 0.6666667f;
            }
        }
        this.aspectRatio = pt_nature_dim.x / pt_nature_dim.y;
        WidgetView view = new WidgetView(this.owner);
        // This leaves the same 0.1-cell margin at any grid size. For example, dim 3 gives 0.9667
        // and dim 1 gives 0.9.
        float fx = 1.0f - (0.1f / dim.x);
        float fy = 1.0f - (0.1f / dim.y);
        view.setFixedSize(fx, fy);
        this.pathView = view;
        LayoutState normal = new LayoutState();
        normal.mask = this.owner.getThemeColor(0, 1);
        normal.startIndex = 1;
        normal.endIndex = 1;
        view.setNormalStyle(normal);
        addChild(this.pathView);
        WidgetWrapper wrapper = new WidgetWrapper(this.owner, dim);
        ((Layout) wrapper.payload).aspect = 1.0f;
        wrapper.aspectRatio = dim.x / dim.y;
        // Each cell ends up 0.55 / pt_nature_dim of the view in that direction. For example, dim
        // (3, 1) against (2, 1) gives 0.825 x 0.55.
        float line_px3 = (dim.x * 0.55f) / pt_nature_dim.x;
        float line_py = (dim.y * 0.55f) / pt_nature_dim.y;
        wrapper.setFixedSize(line_px3, line_py);
        LayoutState normal2 = new LayoutState();
        normal2.startIndex = 1;
        normal2.endIndex = 1;
        wrapper.setNormalStyle(normal2);
        int wrapper_style = game.getSquareColor(clue.itemA.groupIndex, 0);
        Rect wrapper_anchor = new Rect(pt_start.x, pt_start.y, pt_end.x, pt_end.y);
        // Moving the anchor by half a cell makes the line run between cell centres rather than
        // corners.
        wrapper_anchor.translate(0.5f, 0.5f);
        if (pt_start.x == pt_end.x) {
            WidgetView wrapper_view = new WidgetView(this.owner);
            wrapper_view.setFullRect();
            // A vertical line is widened to 0.3 cells. The start can lie below the end, as in case
            // 204, so the rect is normalized afterwards.
            wrapper_anchor.left -= 0.15f;
            wrapper_anchor.right += 0.15f;
            wrapper_anchor.normalize();
            wrapper_view.clipRect = wrapper_anchor;
            LayoutState normal_line = new LayoutState();
            normal_line.mask = wrapper_style;
            wrapper_view.setNormalStyle(normal_line);
            wrapper.addChild(wrapper_view);
        } else if (pt_start.y == pt_end.y) {
            WidgetView wrapper_view2 = new WidgetView(this.owner);
            wrapper_view2.setFullRect();
            // A horizontal line gets the same 0.3-cell thickness. The start can lie right of the
            // end, as in case 302.
            wrapper_anchor.top -= 0.15f;
            wrapper_anchor.bottom += 0.15f;
            wrapper_anchor.normalize();
            wrapper_view2.clipRect = wrapper_anchor;
            LayoutState normal_line2 = new LayoutState();
            normal_line2.mask = wrapper_style;
            wrapper_view2.setNormalStyle(normal_line2);
            wrapper.addChild(wrapper_view2);
        } else {
            WidgetView wrapper_view3 = new WidgetView(this.owner);
            wrapper_view3.setFullRect();
            wrapper_view3.clipRect = wrapper_anchor;
            LayoutState normal_line3 = new LayoutState();
            // Diagonal lines pick the sprite matching their slope direction
            if ((pt_start.x < pt_end.x) ^ (pt_start.y < pt_end.y)) {
                normal_line3.assign(game.frameSprite, wrapper_style, 0);
            } else {
                normal_line3.assign(game.cursorSprite, wrapper_style, 0);
            }
            wrapper_view3.setNormalStyle(normal_line3);
            wrapper.addChild(wrapper_view3);
        }
        // The third component marks the start cell, and the "?" button below marks the end cell.
        WidgetView nature_hint = ((WidgetView[]) ccv2.items)[2];
        nature_hint.setFullRect();
        nature_hint.clipRect = new Rect(pt_start.x, pt_start.y, pt_start.x + 1.0f, pt_start.y + 1.0f);
        wrapper.addChild(nature_hint);
        ActionButton nature_button = new ActionButton(game, "?", clue.itemA.groupIndex);
        nature_button.setFullRect();
        nature_button.clipRect = new Rect(pt_end.x, pt_end.y, pt_end.x + 1.0f, pt_end.y + 1.0f);
        wrapper.addChild(nature_button);
        addChild(wrapper);
        WidgetView pathView2 = new WidgetView(this.owner);
        LayoutState hintStyle = new LayoutState();
        hintStyle.assign(this.owner.themeColors.checkSprite, this.owner.getThemeColor(3, 4), 0);
        hintStyle.startIndex = 1;
        hintStyle.endIndex = 1;
        pathView2.setNormalStyle(hintStyle);
        Rect nature_anchor = new Rect(0.0f, 0.0f, 0.9f * shape_scale2, 0.9f * shape_scale2);
        pathView2.rectMode = 1;
        pathView2.anchorRect = nature_anchor;
        pathView2.aspectRatio = 1.0f;
        this.stateView = pathView2;
        addChild(this.stateView);
    }

    @Override
    public final void postClick(InputEvent event) {
        super.postClick(event);
        ClueLabelBuilder picker = new ClueLabelBuilder(this.game, this.model, this.clue, false);
        picker.show();
    }

    @Override
    public final void onLongPress() {
        // The undo entry is pushed before the toggle, so undo restores the previous flag. The new
        // state is then saved.
        this.model.pushUndo();
        this.clue.flagged = !this.clue.flagged;
        this.model.saveState();
        this.owner.onDetach();
        // Dialog 16 is shown when the flag has just been set, and 17 when it has just been
        // cleared.
        this.owner.showDialog(this.clue.flagged ? 16 : 17);
    }

    @Override
    public final void drawStyle(Rect region, TransformationResult geometry) {
        int colorIndex;
        LayoutState draw = new LayoutState();
        draw.startIndex = 1;
        draw.endIndex = 1;
        draw.timer = 15;
        // The evaluation result picks the panel colour. Any result other than 0, 1 or 2 falls back
        // to a fixed colour.
        if (this.active) {
            switch (this.clue.evaluate(this.model)) {
                case 0:
                    colorIndex = this.owner.getThemeColor(1, 2);
                    break;
                case 1:
                    colorIndex = this.owner.getThemeColor(3, 2);
                    break;
                case 2:
                    colorIndex = this.owner.getThemeColor(0, 1);
                    break;
                default:
                    colorIndex = -7829504;
                    break;
            }
            // The picked-item highlight overrides the evaluation colour, but only while the
            // selected-item-clues option is on.
            if (this.game.currentLayer.selectedItemClues.isEnabled() && this.clue.touches(this.model.pickedItem)) {
                colorIndex = this.owner.getThemeColor(0, 2);
            }
            draw.mask = colorIndex;
            this.stateView.visible = this.clue.flagged;
        } else {
            draw.mask = this.owner.getThemeColor(0, 1);
            this.stateView.visible = false;
        }
        // The style is rebuilt on every draw, before updateDrawState and the superclass draw, so
        // colour changes show at once.
        this.pathView.setNormalStyle(draw);
        updateDrawState(geometry);
        super.drawStyle(region, geometry);
    }

    @Override
    public final void tick() {
        super.tick();
    }
}
