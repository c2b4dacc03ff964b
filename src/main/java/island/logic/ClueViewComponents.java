package island.logic;

import events.Modal;

import app.store.NodeGroup;
import app.store.LayoutState;
import app.store.TextLabel;
import app.store.WidgetView;
import app.store.ResourceTexture;

import debug.Check;

import androidx.appcompat.widget.ActionBarContextView;

/**
 * Modal whose items field holds one of two things. The clue constructor stores a three-slot
 * WidgetView array, one slot per clue part. The ActionBarContextView constructor stores that view,
 * which dismiss and resume need.
 */
public final class ClueViewComponents implements Modal {
    public final Object items;
    public int layout;
    public boolean suspended;

    /**
     * Builds the three parts of a clue's row from its type. Any slot a case does not set stays
     * null, so renderers must allow for empty slots.
     */
    public ClueViewComponents(GameScreen config, Clue clue) {
        this.items = new WidgetView[3];
        this.suspended = false;
        // Type 5 gets layout 1 only when value is 2, else 2. Every other type gets layout 2 when
        // value is 7 or 2, else 1. Type 10 may still override this below.
        this.layout = (clue.type == 5) ? (clue.value == 2 ? 1 : 2) : (clue.value == 7 || clue.value == 2 ? 2 : 1);
        // Applied only to gem-sprite panels: 0 when the clue is expected, -65536 otherwise.
        int mask = clue.expected ? 0 : -65536;
        Object obj3;
        WidgetView topChild;
        TextLabel topChild3;
        LayoutState style3;
        WidgetView topChild7;
        LayoutState style4;
        WidgetView topChild4;
        switch (clue.type) {
            // Type 1, and any type without a case (11, 12 among them), is reported to Check with
            // false and leaves all three slots null.
            case 1:
                Check.report("ClueViewComponents FUNCTION_ITEMS_IN_LINE", false);
                break;
            case 2:
                topChild = new ActionButton(config, clue.itemA);
                ((WidgetView[]) this.items)[0] = topChild;
                topChild = new WidgetView(config);
                obj3 = new LayoutState();
                ((LayoutState) obj3).assign(config.gemSprite, -1, 0);
                ((LayoutState) obj3).mask = mask;
                topChild.setNormalStyle((LayoutState) obj3);
                ((WidgetView[]) this.items)[1] = topChild;
                topChild3 = new TextLabel(config, Clue.rangeLabel(clue.value, clue.position));
                style3 = new LayoutState();
                style3.maskH = -1;
                topChild3.setNormalStyle(style3);
                ((WidgetView[]) this.items)[2] = topChild3;
                break;
            case 3:
                topChild = new ActionButton(config, clue.itemA);
                ((WidgetView[]) this.items)[0] = topChild;
                topChild = new WidgetView(config);
                obj3 = new LayoutState();
                ((LayoutState) obj3).assign(pickRangeIcon(config, clue.value, clue.expected), -1, 0);
                topChild.setNormalStyle((LayoutState) obj3);
                ((WidgetView[]) this.items)[1] = topChild;
                ((WidgetView[]) this.items)[2] = createComponent(config, clue.position);
                break;
            case 4:
                topChild = new ActionButton(config, clue.itemA);
                ((WidgetView[]) this.items)[0] = topChild;
                topChild = new WidgetView(config);
                obj3 = new LayoutState();
                ((LayoutState) obj3).assign(pickRangeIcon(config, clue.value, clue.expected), -1, 0);
                topChild.setNormalStyle((LayoutState) obj3);
                ((WidgetView[]) this.items)[1] = topChild;
                ((WidgetView[]) this.items)[2] = new ActionButton(config, clue.itemB);
                break;
            case 5:
                ((WidgetView[]) this.items)[0] = new ActionButton(config, clue.itemB);
                ((WidgetView[]) this.items)[1] = new ActionButton(config, clue.itemA);
                ((WidgetView[]) this.items)[2] = new ActionButton(config, clue.itemC);
                break;
            case 6:
                topChild = createComponent(config, clue.position);
                ((WidgetView[]) this.items)[0] = topChild;
                topChild = new WidgetView(config);
                obj3 = new LayoutState();
                ((LayoutState) obj3).assign(pickRangeIcon(config, clue.value, clue.expected), -1, 0);
                topChild.setNormalStyle((LayoutState) obj3);
                ((WidgetView[]) this.items)[1] = topChild;
                ((WidgetView[]) this.items)[2] = new ActionButton(config, String.valueOf(clue.count), clue.limit);
                break;
            case 7:
                topChild = new WidgetView(config);
                obj3 = new LayoutState();
                ((LayoutState) obj3).assign(config.crystalSprite, config.getLandColor(2, 0), 0);
                topChild.setNormalStyle((LayoutState) obj3);
                ((WidgetView[]) this.items)[0] = topChild;
                topChild = new WidgetView(config);
                obj3 = new LayoutState();
                ((LayoutState) obj3).assign(config.gemSprite, -1, 0);
                ((LayoutState) obj3).mask = mask;
                topChild.setNormalStyle((LayoutState) obj3);
                ((WidgetView[]) this.items)[1] = topChild;
                ((WidgetView[]) this.items)[2] = new ActionButton(config, String.valueOf(clue.count), clue.limit);
                break;
            case 8:
                // Concatenates two range labels, range 2 for position and range 1 for extra, into
                // one heading.
                topChild = new TextLabel(config, Clue.rangeLabel(2, clue.position) + Clue.rangeLabel(1, clue.extra));
                style4 = new LayoutState();
                style4.maskH = -1;
                topChild.setNormalStyle(style4);
                ((WidgetView[]) this.items)[0] = topChild;
                topChild = new WidgetView(config);
                obj3 = new LayoutState();
                ((LayoutState) obj3).assign(config.gemSprite, -1, 0);
                ((LayoutState) obj3).mask = mask;
                topChild.setNormalStyle((LayoutState) obj3);
                ((WidgetView[]) this.items)[1] = topChild;
                ((WidgetView[]) this.items)[2] = new ActionButton(config, "?", clue.limit);
                break;
            case 9:
                ((WidgetView[]) this.items)[0] = new ActionButton(config, clue.itemA);
                topChild4 = new WidgetView(config);
                style4 = new LayoutState();
                // Expected clues always use titleSprite. Otherwise colorBlind chooses buttonSprite
                // when set and subtitleSprite when not.
                style4.assign(clue.expected ? config.titleSprite : !config.currentLayer.colorBlind.isEnabled() ? config.subtitleSprite : config.buttonSprite, -1, 0);
                topChild4.setNormalStyle(style4);
                ((WidgetView[]) this.items)[1] = topChild4;
                ((WidgetView[]) this.items)[2] = new ActionButton(config, clue.itemB);
                break;
            case 10:
                // position encodes the tile grid row (hundreds) and column
                int row = clue.position / 100;
                // For example position 305 gives row 3 and column 5. Both must fall inside
                // tileGrid3d, and limit must index objectIds and getSquareColor.
                int col = clue.position % 100;
                ((WidgetView[]) this.items)[0] = createComponent(config, Clue.objectIds[clue.limit]);
                NodeGroup view = new NodeGroup(config);
                topChild4 = new WidgetView(config);
                topChild4.setFullRect();
                LayoutState style = new LayoutState();
                style.assign(config.tileGrid3d[row][col][0], -1, 0);
                topChild4.setNormalStyle(style);
                view.addChild(topChild4);
                topChild4 = new WidgetView(config);
                topChild4.setFullRect();
                style4 = new LayoutState();
                style4.assign(config.tileGrid3d[row][col][1], config.getSquareColor(clue.limit, 0), 0);
                topChild4.setNormalStyle(style4);
                view.addChild(topChild4);
                ((WidgetView[]) this.items)[1] = view;
                // Only limits 0, 1 and 2 fill slot 2; any other limit leaves it null.
                switch (clue.limit) {
                    case 0:
                        ((WidgetView[]) this.items)[2] = new ActionButton(config, new Island(0, 0));
                        break;
                    case 1:
                        ((WidgetView[]) this.items)[2] = new ActionButton(config, new Island(1, config.rowCount));
                        break;
                    case 2:
                        ((WidgetView[]) this.items)[2] = new ActionButton(config, new Island(2, config.columnCount));
                        break;
                }
                // Column 3 forces layout 2 whatever the clue value chose above.
                if (col == 3) {
                    this.layout = 2;
                }
                // Odd rows 1, 3 and 5 start suspended, so dismiss does nothing for them until
                // resume clears the flag.
                this.suspended = row == 1 || row == 3 || row == 5;
                break;
            case 13:
                topChild = createComponent(config, Clue.objectIds[clue.itemA.groupIndex]);
                ((WidgetView[]) this.items)[0] = topChild;
                topChild = new WidgetView(config);
                obj3 = new LayoutState();
                ((LayoutState) obj3).assign(config.clueSprite, -1, 0);
                topChild.setNormalStyle((LayoutState) obj3);
                ((WidgetView[]) this.items)[1] = topChild;
                ((WidgetView[]) this.items)[2] = new ActionButton(config, clue.itemA);
                break;
            case 14:
                ((WidgetView[]) this.items)[0] = new ActionButton(config, clue.itemB);
                topChild = new WidgetView(config);
                obj3 = new LayoutState();
                ((LayoutState) obj3).assign(config.clueSprite, -1, 0);
                topChild.setNormalStyle((LayoutState) obj3);
                ((WidgetView[]) this.items)[1] = topChild;
                ((WidgetView[]) this.items)[2] = new ActionButton(config, clue.itemA);
                break;
            case 15:
                ((WidgetView[]) this.items)[0] = new ActionButton(config, clue.itemA);
                topChild = new WidgetView(config);
                obj3 = new LayoutState();
                ((LayoutState) obj3).assign(config.clueSprite, -1, 0);
                topChild.setNormalStyle((LayoutState) obj3);
                ((WidgetView[]) this.items)[1] = topChild;
                ((WidgetView[]) this.items)[2] = new ActionButton(config, "?", clue.itemA.groupIndex);
                break;
            case 16:
                ((WidgetView[]) this.items)[0] = new ActionButton(config, "?", clue.itemA.groupIndex);
                topChild = new WidgetView(config);
                obj3 = new LayoutState();
                ((LayoutState) obj3).assign(config.clueSprite, -1, 0);
                topChild.setNormalStyle((LayoutState) obj3);
                ((WidgetView[]) this.items)[1] = topChild;
                ((WidgetView[]) this.items)[2] = new ActionButton(config, clue.itemA);
                break;
            case 17:
                view = new NodeGroup(config);
                topChild4 = new WidgetView(config);
                topChild4.setFullRect();
                LayoutState style2 = new LayoutState();
                style2.assign(config.crystalSprite, config.getLandColor(2, 0), 0);
                topChild4.setNormalStyle(style2);
                view.addChild(topChild4);
                topChild4 = new WidgetView(config);
                topChild4.setFullRect();
                style2 = new LayoutState();
                style2.assign(config.overlaySprite, config.getSquareColor(clue.limit, 0), 0);
                topChild4.setNormalStyle(style2);
                view.addChild(topChild4);
                ((WidgetView[]) this.items)[0] = view;
                topChild7 = new WidgetView(config);
                style3 = new LayoutState();
                style3.assign(config.gemSprite, -1, 0);
                style3.mask = mask;
                topChild7.setNormalStyle(style3);
                ((WidgetView[]) this.items)[1] = topChild7;
                topChild3 = new TextLabel(config, String.valueOf(clue.count));
                style3 = new LayoutState();
                style3.maskH = -1;
                topChild3.setNormalStyle(style3);
                ((WidgetView[]) this.items)[2] = topChild3;
                break;
            default:
                Check.report("ClueViewComponents - function", false);
                break;
        }
    }

    /**
     * Maps an object id to its icon view. Ids 0-2, 5-7 and 101-103 build IslandViewSquare with
     * sizes 2, 3 and 4. Unknown ids are reported and return null.
     */
    public static WidgetView createComponent(GameScreen config, int type) {
        LayoutState style;
        switch (type) {
            case 0:
                return new IslandViewSquare(config, 2, 0, true);
            case 1:
                return new IslandViewSquare(config, 3, 0, true);
            case 2:
                return new IslandViewSquare(config, 4, 0, true);
            case 3:
                // Composite icon: an inner tile panel at 0.8 of the size with aspect ratio 2,
                // inside a masked container whose style sets timer 15 and ratio 0.2.
                NodeGroup component = new NodeGroup(config);
                WidgetView panel = new WidgetView(config);
                style = new LayoutState();
                style.assign(config.tileSprite, config.getThemeColor(4, 2), 0);
                style.startIndex = 1;
                style.endIndex = 1;
                panel.setNormalStyle(style);
                panel.setFixedSize(0.8f, 0.8f);
                panel.aspectRatio = 2.0f;
                component.addChild(panel);
                style = new LayoutState();
                style.mask = config.getThemeColor(4, 1);
                style.timer = 15;
                style.ratio = 0.2f;
                component.setNormalStyle(style);
                return component;
            case 4:
                WidgetView panel2 = new WidgetView(config);
                panel2.setFixedSize3(1.0f, 1.0f);
                style = new LayoutState();
                style.assign(config.columnTiles[config.currentLayer.units], -1, 0);
                style.mask = config.getLandColor(1, 3);
                style.timer = 15;
                style.ratio = 0.2f;
                panel2.setNormalStyle(style);
                return panel2;
            case 5:
                return new IslandViewSquare(config, 2, 2, false);
            case 6:
                return new IslandViewSquare(config, 3, 3, false);
            case 7:
                return new IslandViewSquare(config, 4, 4, false);
            case 8:
                WidgetView panel3 = new WidgetView(config);
                style = new LayoutState();
                style.assign(config.rowTiles[config.currentLayer.units], -1, 0);
                panel3.setNormalStyle(style);
                panel3.setFixedSize3(1.0f, 1.0f);
                return panel3;
            case 9:
                // Plain WidgetView with no style.
                return new WidgetView(config);
            case 10:
                WidgetView panel4 = new WidgetView(config);
                style = new LayoutState();
                style.assign(config.hintSprite, -1, 0);
                panel4.setNormalStyle(style);
                panel4.setFixedSize3(1.0f, 1.0f);
                return panel4;
            case 11:
                WidgetView panel5 = new WidgetView(config);
                style = new LayoutState();
                style.assign(config.borderSprite, -1, 0);
                panel5.setNormalStyle(style);
                panel5.setFixedSize3(1.0f, 1.0f);
                return panel5;
            case 101:
                return new IslandViewSquare(config, 2, 11, false);
            case 102:
                return new IslandViewSquare(config, 3, 11, false);
            case 103:
                return new IslandViewSquare(config, 4, 11, false);
            default:
                Check.report("getMapView " + type, false);
                return null;
        }
    }

    /**
     * Picks the icon for a range. Ranges 0-5 show one sprite when expected and another when not.
     * Ranges 6 and 7 always return a fixed sprite and pass expected to Check. Other ranges are
     * reported and return null.
     */
    public static ResourceTexture pickRangeIcon(GameScreen config, int range, boolean expected) {
        // Only affects unexpected icons for ranges 1-5; range 0 always falls back to coinSprite.
        boolean notUsingIndex = !config.currentLayer.colorBlind.isEnabled();
        switch (range) {
            case 0:
                return expected ? config.gemSprite : config.coinSprite;
            case 1:
                return expected ? config.diamondSprite : notUsingIndex ? config.heartSprite : config.keySprite;
            case 2:
                return expected ? config.shieldSprite : notUsingIndex ? config.bombSprite : config.flagSprite;
            case 3:
                return expected ? config.arrowSprite : notUsingIndex ? config.ropeSprite : config.doorSprite;
            case 4:
                return expected ? config.ladderSprite : notUsingIndex ? config.chestSprite : config.leverSprite;
            case 5:
                return expected ? config.orbSprite : notUsingIndex ? config.skullSprite : config.wheelSprite;
            case 6:
                Check.report("getRangeIcon - RANGE_RIGHT", expected);
                return config.boltSprite;
            case 7:
                Check.report("getRangeIcon - RANGE_DOWN", expected);
                return config.gearSprite;
            default:
                Check.report("getRangeIcon", false);
                return null;
        }
    }

    // Applies the final visibility unless the animation was cancelled.
    @Override
    public void dismiss() {
        if (!this.suspended) {
            // items must hold an ActionBarContextView here, which only the second constructor
            // stores.
            ActionBarContextView component = (ActionBarContextView) this.items;
            component.o = null;
            ActionBarContextView.b(component, this.layout);
        }
    }

    /**
     * Sets the flag that makes dismiss skip applying the layout.
     */
    @Override
    public void suspend() {
        this.suspended = true;
    }

    /**
     * Casts items the same way dismiss does, then clears the flag so the next dismiss applies the
     * layout again.
     */
    @Override
    public void resume() {
        ActionBarContextView.a((ActionBarContextView) this.items);
        this.suspended = false;
    }

    /**
     * Wraps an action bar view. layout keeps its default 0 unless set afterwards.
     */
    public ClueViewComponents(ActionBarContextView obj) {
        this.items = obj;
        this.suspended = false;
    }
}
