/*
 * Serves two roles through one class. The clue constructor fills a three-slot widget array by clue
 * type from GameScreen sprites. It uses createComponent for object pictures and pickRangeIcon for
 * range icons, and sets layout and suspended from the clue. The ActionBarContextView constructor
 * instead makes it an animation listener. There layout is the visibility applied at animation end,
 * and suspended marks a cancel that onAnimationStart clears. The animation callbacks cast items to
 * ActionBarContextView, so they work only on instances built by that constructor.
 */
package island.logic;

import app.store.NodeGroup;
import app.store.LayoutState;
import app.store.TextLabel;
import app.store.WidgetView;
import app.store.ResourceTexture;

import debug.Check;

import androidx.appcompat.widget.ActionBarContextView;
import androidx.core.view.ViewPropertyAnimatorListener;

/**
 * ViewPropertyAnimatorListener whose items field holds one of two things. The clue constructor
 * stores a three-slot WidgetView array, one slot per clue part. The ActionBarContextView
 * constructor stores that view, which onAnimationEnd and onAnimationStart need.
 */
public final class ClueViewComponents implements ViewPropertyAnimatorListener {
    public final Object items;
    /**
     * Clue role: 1 or 2, chosen from type and value and sometimes overridden for type 10. Listener
     * role: the visibility value passed to superSetVisibility.
     */
    public int layout;
    /**
     * Clue role: true only for type 10 clues on rows 1, 3 or 5. Listener role: set by
     * onAnimationCancel and cleared by onAnimationStart.
     */
    public boolean suspended;

    public ClueViewComponents(GameScreen game, Clue clue) {
        this.items = new WidgetView[3];
        this.suspended = false;
        // Type 5 gives 1 only for value 2, otherwise 2. Other types give 2 for value 2 or 7 and 1
        // otherwise. For example, type 3 with value 7 gives 2, and type 3 with value 4 gives 1.
        this.layout = (clue.type == 5) ? (clue.value == 2 ? 1 : 2) : (clue.value == 7 || clue.value == 2 ? 2 : 1);
        // Used as the gem icon fillColor in types 2, 7, 8 and 17: 0 when the clue is expected,
        // -65536 when it is not.
        int mask = clue.expected ? 0 : -65536;
        LayoutState iconStyle;
        WidgetView part;
        TextLabel label;
        LayoutState labelStyle;
        WidgetView gemIcon;
        LayoutState partStyle;
        WidgetView icon;
        switch (clue.type) {
            case 1:
                // Type 1 has no layout: Check.verify is given false and every slot stays null.
                Check.verify("ClueViewComponents FUNCTION_ITEMS_IN_LINE", false);
                break;
            case 2:
                part = new ActionButton(game, clue.itemA);
                ((WidgetView[]) this.items)[0] = part;
                part = new WidgetView(game);
                iconStyle = new LayoutState();
                iconStyle.setTexture(game.gemSprite, -1, 0);
                iconStyle.fillColor = mask;
                part.setNormalStyle(iconStyle);
                ((WidgetView[]) this.items)[1] = part;
                // The text comes from Clue.rangeLabel with the clue's value as range and its
                // position as argument.
                label = new TextLabel(game, Clue.rangeLabel(clue.value, clue.position));
                labelStyle = new LayoutState();
                labelStyle.textColor = -1;
                label.setNormalStyle(labelStyle);
                ((WidgetView[]) this.items)[2] = label;
                break;
            case 3:
                part = new ActionButton(game, clue.itemA);
                ((WidgetView[]) this.items)[0] = part;
                part = new WidgetView(game);
                iconStyle = new LayoutState();
                // The middle icon depends on the range and whether the clue is expected. See
                // pickRangeIcon for the colorBlind choice.
                iconStyle.setTexture(pickRangeIcon(game, clue.value, clue.expected), -1, 0);
                part.setNormalStyle(iconStyle);
                ((WidgetView[]) this.items)[1] = part;
                ((WidgetView[]) this.items)[2] = createComponent(game, clue.position);
                break;
            case 4:
                part = new ActionButton(game, clue.itemA);
                ((WidgetView[]) this.items)[0] = part;
                part = new WidgetView(game);
                iconStyle = new LayoutState();
                iconStyle.setTexture(pickRangeIcon(game, clue.value, clue.expected), -1, 0);
                part.setNormalStyle(iconStyle);
                ((WidgetView[]) this.items)[1] = part;
                ((WidgetView[]) this.items)[2] = new ActionButton(game, clue.itemB);
                break;
            case 5:
                ((WidgetView[]) this.items)[0] = new ActionButton(game, clue.itemB);
                ((WidgetView[]) this.items)[1] = new ActionButton(game, clue.itemA);
                ((WidgetView[]) this.items)[2] = new ActionButton(game, clue.itemC);
                break;
            case 6:
                part = createComponent(game, clue.position);
                ((WidgetView[]) this.items)[0] = part;
                part = new WidgetView(game);
                iconStyle = new LayoutState();
                iconStyle.setTexture(pickRangeIcon(game, clue.value, clue.expected), -1, 0);
                part.setNormalStyle(iconStyle);
                ((WidgetView[]) this.items)[1] = part;
                ((WidgetView[]) this.items)[2] = new ActionButton(game, String.valueOf(clue.count), clue.limit);
                break;
            case 7:
                part = new WidgetView(game);
                iconStyle = new LayoutState();
                // Here the crystal is tinted with getLandColor(2, 0) rather than drawn untinted.
                iconStyle.setTexture(game.crystalSprite, game.getLandColor(2, 0), 0);
                part.setNormalStyle(iconStyle);
                ((WidgetView[]) this.items)[0] = part;
                part = new WidgetView(game);
                iconStyle = new LayoutState();
                iconStyle.setTexture(game.gemSprite, -1, 0);
                iconStyle.fillColor = mask;
                part.setNormalStyle(iconStyle);
                ((WidgetView[]) this.items)[1] = part;
                ((WidgetView[]) this.items)[2] = new ActionButton(game, String.valueOf(clue.count), clue.limit);
                break;
            case 8:
                // Two labels are joined into one string: range 2 with position, then range 1 with
                // extra.
                part = new TextLabel(game, Clue.rangeLabel(2, clue.position) + Clue.rangeLabel(1, clue.extra));
                partStyle = new LayoutState();
                partStyle.textColor = -1;
                part.setNormalStyle(partStyle);
                ((WidgetView[]) this.items)[0] = part;
                part = new WidgetView(game);
                iconStyle = new LayoutState();
                iconStyle.setTexture(game.gemSprite, -1, 0);
                iconStyle.fillColor = mask;
                part.setNormalStyle(iconStyle);
                ((WidgetView[]) this.items)[1] = part;
                ((WidgetView[]) this.items)[2] = new ActionButton(game, "?", clue.limit);
                break;
            case 9:
                ((WidgetView[]) this.items)[0] = new ActionButton(game, clue.itemA);
                icon = new WidgetView(game);
                partStyle = new LayoutState();
                // Expected clues always use titleSprite. Otherwise colorBlind chooses buttonSprite
                // when set and subtitleSprite when not.
                partStyle.setTexture(clue.expected ? game.titleSprite : !game.currentPuzzle.colorBlind.isEnabled() ? game.subtitleSprite : game.buttonSprite, -1, 0);
                icon.setNormalStyle(partStyle);
                ((WidgetView[]) this.items)[1] = icon;
                ((WidgetView[]) this.items)[2] = new ActionButton(game, clue.itemB);
                break;
            case 10:
                // position encodes the tile grid row (hundreds) and column
                int row = clue.position / 100;
                int col = clue.position % 100;
                ((WidgetView[]) this.items)[0] = createComponent(game, Clue.objectIds[clue.limit]);
                NodeGroup view = new NodeGroup(game);
                icon = new WidgetView(game);
                icon.setFullRect();
                LayoutState baseStyle = new LayoutState();
                // Base layer: layer 0 of the tile at this row and column, untinted.
                baseStyle.setTexture(game.tileGrid3d[row][col][0], -1, 0);
                icon.setNormalStyle(baseStyle);
                view.addChild(icon);
                icon = new WidgetView(game);
                icon.setFullRect();
                partStyle = new LayoutState();
                // Second layer: layer 1 of the same tile, tinted by getSquareColor for limit and
                // added after the base in the group's child order.
                partStyle.setTexture(game.tileGrid3d[row][col][1], game.getSquareColor(clue.limit, 0), 0);
                icon.setNormalStyle(partStyle);
                view.addChild(icon);
                ((WidgetView[]) this.items)[1] = view;
                // Only limits 0, 1 and 2 fill slot 2. Limit 1 passes rowCount and limit 2 passes
                // columnCount. Any other limit leaves slot 2 null.
                switch (clue.limit) {
                    case 0:
                        ((WidgetView[]) this.items)[2] = new ActionButton(game, new Island(0, 0));
                        break;
                    case 1:
                        ((WidgetView[]) this.items)[2] = new ActionButton(game, new Island(1, game.rowCount));
                        break;
                    case 2:
                        ((WidgetView[]) this.items)[2] = new ActionButton(game, new Island(2, game.columnCount));
                        break;
                }
                // Worked case: position 103 gives row 1 and column 3, so layout becomes 2 and
                // suspended becomes true. Position 204 keeps the layout from the constructor's
                // first rule, with suspended false.
                if (col == 3) {
                    this.layout = 2;
                }
                this.suspended = row == 1 || row == 3 || row == 5;
                break;
            case 13:
                // The object id comes from itemA's groupIndex, so the picture matches the same
                // item shown in slot 2.
                part = createComponent(game, Clue.objectIds[clue.itemA.groupIndex]);
                ((WidgetView[]) this.items)[0] = part;
                part = new WidgetView(game);
                iconStyle = new LayoutState();
                iconStyle.setTexture(game.clueSprite, -1, 0);
                part.setNormalStyle(iconStyle);
                ((WidgetView[]) this.items)[1] = part;
                ((WidgetView[]) this.items)[2] = new ActionButton(game, clue.itemA);
                break;
            case 14:
                ((WidgetView[]) this.items)[0] = new ActionButton(game, clue.itemB);
                part = new WidgetView(game);
                iconStyle = new LayoutState();
                iconStyle.setTexture(game.clueSprite, -1, 0);
                part.setNormalStyle(iconStyle);
                ((WidgetView[]) this.items)[1] = part;
                ((WidgetView[]) this.items)[2] = new ActionButton(game, clue.itemA);
                break;
            case 15:
                ((WidgetView[]) this.items)[0] = new ActionButton(game, clue.itemA);
                part = new WidgetView(game);
                iconStyle = new LayoutState();
                iconStyle.setTexture(game.clueSprite, -1, 0);
                part.setNormalStyle(iconStyle);
                ((WidgetView[]) this.items)[1] = part;
                ((WidgetView[]) this.items)[2] = new ActionButton(game, "?", clue.itemA.groupIndex);
                break;
            case 16:
                ((WidgetView[]) this.items)[0] = new ActionButton(game, "?", clue.itemA.groupIndex);
                part = new WidgetView(game);
                iconStyle = new LayoutState();
                iconStyle.setTexture(game.clueSprite, -1, 0);
                part.setNormalStyle(iconStyle);
                ((WidgetView[]) this.items)[1] = part;
                ((WidgetView[]) this.items)[2] = new ActionButton(game, clue.itemA);
                break;
            case 17:
                // The same crystal base as type 7, with overlaySprite stacked on it and tinted by
                // getSquareColor for limit.
                view = new NodeGroup(game);
                icon = new WidgetView(game);
                icon.setFullRect();
                LayoutState layerStyle = new LayoutState();
                layerStyle.setTexture(game.crystalSprite, game.getLandColor(2, 0), 0);
                icon.setNormalStyle(layerStyle);
                view.addChild(icon);
                icon = new WidgetView(game);
                icon.setFullRect();
                layerStyle = new LayoutState();
                layerStyle.setTexture(game.overlaySprite, game.getSquareColor(clue.limit, 0), 0);
                icon.setNormalStyle(layerStyle);
                view.addChild(icon);
                ((WidgetView[]) this.items)[0] = view;
                gemIcon = new WidgetView(game);
                labelStyle = new LayoutState();
                labelStyle.setTexture(game.gemSprite, -1, 0);
                labelStyle.fillColor = mask;
                gemIcon.setNormalStyle(labelStyle);
                ((WidgetView[]) this.items)[1] = gemIcon;
                // Unlike types 6 and 7, the count is shown as plain text rather than a button.
                label = new TextLabel(game, String.valueOf(clue.count));
                labelStyle = new LayoutState();
                labelStyle.textColor = -1;
                label.setNormalStyle(labelStyle);
                ((WidgetView[]) this.items)[2] = label;
                break;
            default:
                // Any unlisted type, such as 11, 12 or above 17, fails the check and leaves all
                // slots null.
                Check.verify("ClueViewComponents - function", false);
                break;
        }
    }

    /**
     * Maps an object id to a fresh widget. Ids 0 to 2, 5 to 7 and 101 to 103 become
     * IslandViewSquare with sizes 2, 3 and 4, and 3, 4 and 8 to 11 become sprite-based views. Any
     * other id fails Check.verify and returns null, so callers get null for an unknown id.
     */
    public static WidgetView createComponent(GameScreen game, int objectId) {
        LayoutState style;
        switch (objectId) {
            case 0:
                // Ids 0 to 2 pass 0 and true. Ids 5 to 7 pass a second value equal to the size and
                // false. Ids 101 to 103 pass 11 and false.
                return new IslandViewSquare(game, 2, 0, true);
            case 1:
                return new IslandViewSquare(game, 3, 0, true);
            case 2:
                return new IslandViewSquare(game, 4, 0, true);
            case 3:
                // A rounded themed background holding a tile panel centred at 80% of the parent,
                // with aspect ratio 2.
                NodeGroup composite = new NodeGroup(game);
                WidgetView tilePanel = new WidgetView(game);
                style = new LayoutState();
                style.setTexture(game.tileSprite, game.getThemeColor(4, 2), 0);
                style.alignX = 1;
                style.alignY = 1;
                tilePanel.setNormalStyle(style);
                tilePanel.setSizeInParent(0.8f, 0.8f);
                tilePanel.aspectRatio = 2.0f;
                composite.addChild(tilePanel);
                style = new LayoutState();
                style.fillColor = game.getThemeColor(4, 1);
                style.roundedCorners = 15;
                style.cornerRatio = 0.2f;
                composite.setNormalStyle(style);
                return composite;
            case 4:
                WidgetView columnIcon = new WidgetView(game);
                columnIcon.setSizeInParentByHeight(1.0f, 1.0f);
                style = new LayoutState();
                // The sprite is chosen from shipTiles by the current puzzle's units, so units must
                // be a valid index into that array. Id 8 does the same with pirateTiles.
                style.setTexture(game.shipTiles[game.currentPuzzle.units], -1, 0);
                style.fillColor = game.getLandColor(1, 3);
                style.roundedCorners = 15;
                style.cornerRatio = 0.2f;
                columnIcon.setNormalStyle(style);
                return columnIcon;
            case 5:
                return new IslandViewSquare(game, 2, 2, false);
            case 6:
                return new IslandViewSquare(game, 3, 3, false);
            case 7:
                return new IslandViewSquare(game, 4, 4, false);
            case 8:
                WidgetView rowIcon = new WidgetView(game);
                style = new LayoutState();
                style.setTexture(game.pirateTiles[game.currentPuzzle.units], -1, 0);
                rowIcon.setNormalStyle(style);
                rowIcon.setSizeInParentByHeight(1.0f, 1.0f);
                return rowIcon;
            case 9:
                // Plain WidgetView with no style.
                return new WidgetView(game);
            case 10:
                WidgetView hintIcon = new WidgetView(game);
                style = new LayoutState();
                style.setTexture(game.menhirSprite, -1, 0);
                hintIcon.setNormalStyle(style);
                hintIcon.setSizeInParentByHeight(1.0f, 1.0f);
                return hintIcon;
            case 11:
                WidgetView borderIcon = new WidgetView(game);
                style = new LayoutState();
                style.setTexture(game.shipwreckSprite, -1, 0);
                borderIcon.setNormalStyle(style);
                borderIcon.setSizeInParentByHeight(1.0f, 1.0f);
                return borderIcon;
            case 101:
                return new IslandViewSquare(game, 2, 11, false);
            case 102:
                return new IslandViewSquare(game, 3, 11, false);
            case 103:
                return new IslandViewSquare(game, 4, 11, false);
            default:
                Check.verify("getMapView " + objectId, false);
                return null;
        }
    }

    /**
     * Returns the sprite for a range. Ranges 0 to 5 pair an expected sprite with an unexpected
     * one, and for ranges 1 to 5 colorBlind swaps the unexpected one for an alternative. Example:
     * range 2, not expected, colorBlind on gives flagSprite; with colorBlind off it gives
     * bombSprite.
     */
    public static ResourceTexture pickRangeIcon(GameScreen game, int range, boolean expected) {
        boolean colorBlindOff = !game.currentPuzzle.colorBlind.isEnabled();
        switch (range) {
            case 0:
                // Range 0 ignores colorBlind: the unexpected case is always coinSprite.
                return expected ? game.gemSprite : game.coinSprite;
            case 1:
                return expected ? game.diamondSprite : colorBlindOff ? game.heartSprite : game.keySprite;
            case 2:
                return expected ? game.shieldSprite : colorBlindOff ? game.bombSprite : game.flagSprite;
            case 3:
                return expected ? game.arrowSprite : colorBlindOff ? game.ropeSprite : game.doorSprite;
            case 4:
                return expected ? game.ladderSprite : colorBlindOff ? game.chestSprite : game.leverSprite;
            case 5:
                return expected ? game.orbSprite : colorBlindOff ? game.skullSprite : game.wheelSprite;
            case 6:
                // Ranges 6 and 7 have only one sprite each. An unexpected clue fails the check but
                // still gets the same sprite.
                Check.verify("getRangeIcon - RANGE_RIGHT", expected);
                return game.boltSprite;
            case 7:
                Check.verify("getRangeIcon - RANGE_DOWN", expected);
                return game.gearSprite;
            default:
                // Unknown ranges fail the check and return null, which then goes to setTexture.
                Check.verify("getRangeIcon", false);
                return null;
        }
    }

    // Applies the final visibility unless the animation was cancelled.
    @Override
    public void onAnimationEnd() {
        if (!this.suspended) {
            ActionBarContextView view = (ActionBarContextView) this.items;
            // Drops the view's reference to the animator before applying the visibility from
            // layout.
            view.mVisibilityAnim = null;
            ActionBarContextView.superSetVisibility(view, this.layout);
        }
    }

    /**
     * Sets the flag that makes onAnimationEnd skip applying the layout.
     */
    @Override
    public void onAnimationCancel() {
        this.suspended = true;
    }

    /**
     * Casts items the same way onAnimationEnd does, then clears the flag so the next onAnimationEnd applies the
     * layout again.
     */
    @Override
    public void onAnimationStart() {
        ActionBarContextView.superSetVisible((ActionBarContextView) this.items);
        this.suspended = false;
    }

    /**
     * layout is not set here, so it holds 0 until the caller assigns the visibility to apply.
     */
    public ClueViewComponents(ActionBarContextView view) {
        this.items = view;
        this.suspended = false;
    }
}
