/*
 * Holds one puzzle clue as a mutable record whose type code decides how the shared slots value,
 * position, extra, count, limit, itemA to itemC and stepOffset are read. Each setter writes the
 * type and its slots, then calls updateSpecialFlag so hasSpecialType matches the new type.
 * evaluate starts from the stored result and, for path types in single-unit puzzles, checks it
 * against the live path links held by the engine. resultFor folds the results of several clues
 * into one code. The static name tables turn type, area, land, result and state codes into text by
 * index.
 */
package island.logic;

import app.store.Point;
import render.LinkNode;
import debug.Check;
import java.util.ArrayList;

public final class Clue {

    /**
     * Static, so one value is shared by every Clue rather than kept per instance.
     */
    public static int landCount;

    /**
     * Indexed by the type code stored in type, so codes 0 to 17 each have a name.
     */
    public static final String[] clueTypeNames = new String[]{
        "unknown",
        "items in line",
        "exact line",
        "map",
        "item",
        "between",
        "item count",
        "split",
        "exact cell",
        "same split",
        "path structure",
        "path middle",
        "path end",
        "path start",
        "path item",
        "path step after",
        "path step before",
        "path split" //17
    };

    /**
     * Indexed by the same area code that addRangeLabel switches on, in the same order as its cases
     * 0 to 7.
     */
    public static final String[] clueDirectionNames = new String[]{
        "cell",
        "row",
        "column",
        "adjacent all",
        "adjacent side",
        "adjacent diagonal",
        "right",
        "down"
    };

    /**
     * Indexed by the land or object id used by addLandLabel: ids 0 to 3 are land kinds and 4 to 11
     * are objects.
     */
    public static final String[] terrainNames = new String[]{
        "sand",
        "forest",
        "mountain",
        "sea",
        "ship",
        "palm",
        "hut",
        "volcano",
        "pirate",
        "river",
        "menhir",
        "shipwreck"
    };

    /**
     * Indices into terrainNames for the land-like kinds: sand, forest, mountain, sea and river.
     */
    public static final int[] terrainIds = new int[]{
        0,
        1,
        2,
        3,
        9
    };

    /**
     * Indices into terrainNames for pirate, menhir and shipwreck; labels index this table by a
     * path number such as limit or groupIndex.
     */
    public static final int[] objectIds = new int[]{
        8,
        10,
        11
    };

    /**
     * Indexed by the result codes 0, 1 and 2 that result, evaluate and resultFor use.
     */
    public static final String[] resultNames = new String[]{
        "error",
        "OK",
        "unknown"
    };

    /**
     * Indexed by testState; the default constructor starts at 1.
     */
    public static final String[] stateNames = new String[]{
        "not tested",
        "keep",
        "skip"
    };

    /**
     * The first clue with result 0 ends the scan with 0; otherwise any 2 gives 2, and otherwise 1.
     * For example, {1,2,1} gives 2 and {2,0} gives 0. An empty list gives 1, and codes other than
     * 0 and 2 count as OK.
     */
    public static int resultFor(ArrayList<Clue> clues) {
        boolean mayBeCorrect = false;
        for (Clue clue : clues) {
            if (clue.result == 0) {
                return 0;
            }

            if (clue.result == 2) {
                mayBeCorrect = true;
            }
        }

        return mayBeCorrect ? 2 : 1;
    }

    /**
     * Area 1 (rows) gives 1-based numbers and area 2 (columns) gives letters from 'A'. For
     * example, dir 0 gives "1" or "A", and dir 2 gives "3" or "C". Any other area fails the check
     * and yields "?".
     */
    public static String rangeLabel(int area, int dir) {
        switch (area) {
            case 1:
                return String.valueOf(dir + 1);
            case 2:
                return String.valueOf((char) (dir + 65));
            default:
                Check.verify("getRangeChar", false);
                return "?";
        }
    }

    /**
     * Type code, an index into clueTypeNames, that decides what the other slots mean.
     */
    public int type;

    public Island itemA;
    public boolean flagged;

    /**
     * False marks a negated clue; the range label then takes its "_neg" text.
     */
    public boolean expected;
    /**
     * For types 2 and 3 this is the range area; for span clues the setter stores the colour
     * argument here and the group in position.
     */
    public int value;
    public int position;
    public int extra;
    public int count;
    /**
     * Defaults to 99, which addGroupLabel shows as the "all" wording; span clues store their
     * direction here.
     */
    public int limit;
    public Island itemB;
    public Island itemC;

    /**
     * Unset slots start at -1, limit at 99 and testState at 1. updateSpecialFlag is not called, so
     * hasSpecialType stays false. result stays 0, which resultFor reads as an error.
     */
    public Clue() {
        this.type = 0;
        this.itemA = null;
        this.expected = true;
        this.value = -1;
        this.position = -1;
        this.extra = -1;
        this.count = 0;
        this.limit = 99;
        this.itemB = null;
        this.itemC = null;
        this.regionMap = null;
        this.regionCount = 0;
        this.stepOffset = null;
        this.testState = 1;
        this.hiddenHint = false;
        this.keepAsHint = false;
        this.flagged = false;
    }

    // leaves every field at its zero value
    public Clue(int ignored) {
    }

    /**
     * Sets up an "exact line" clue, type 2. itemB and itemC are left as they were, so reusing an
     * object keeps any earlier items.
     */
    public void setCellClue(Island item, boolean expected, int value, int position) {
        this.type = 2;
        this.itemA = item;
        this.expected = expected;
        this.value = value;
        this.position = position;
        this.count = 0;
        updateSpecialFlag();
    }

    /**
     * Span clue, type 1; itemA is left untouched, and updateSpecialFlag then marks the clue
     * special.
     */
    public void setSpanClue(int color, int group, int area, int dir) {
        this.type = 1;
        this.expected = true;
        this.value = color;
        this.position = group;
        this.count = area;
        this.limit = dir;
        updateSpecialFlag();
    }

    /**
     * Same slot layout as setCellClue but type 3; the label code reads position as a land id.
     */
    public void setGroupClue(Island item, boolean expected, int value, int position) {
        this.type = 3;
        this.itemA = item;
        this.expected = expected;
        this.value = value;
        this.position = position;
        this.count = 0;
        updateSpecialFlag();
    }

    /**
     * Type 11 clue; value, count and limit keep whatever they held before.
     */
    public void initPathItem(Island item, int position) {
        this.type = 11;
        this.expected = true;
        this.itemA = item;
        this.position = position;
        updateSpecialFlag();
    }

    /**
     * Expected step from the neighbour cell to itemA's cell for the step types. The setter stores
     * the given Point itself, so later changes to that Point show up here.
     */
    public Point stepOffset;
    public int regionCount;

    /**
     * Type 16 compares this offset with the step from the left-slot neighbour in evaluate.
     */
    public void setStepClue(Island item, int position, Point step) {
        this.type = 16;
        this.expected = true;
        this.itemA = item;
        this.position = position;
        this.stepOffset = step;
        updateSpecialFlag();
    }

    /**
     * Index into stateNames.
     */
    public int testState;

    /**
     * When set, allowsAnswer returns false whatever the type is.
     */
    public boolean hiddenHint;
    public boolean keepAsHint;

    /**
     * For type 6, until the limit group is placed an OK result drops to 2, while 0 and 2 stay
     * as they are.
     */
    public int evaluate(BaseEngine model) {
        if (type == 6) {
            if (model.isGroupPlaced(this.limit)) {
                return result;
            }

            return result == 1 ? 2 : result;
        }

        // The path checks only run when the puzzle has one unit; here the model must be an
        // IslandLogicPath, or the cast throws.
        if (model.game.currentPuzzle.units == 1) {
            ShapeMeshBuilder pathDrawer = ((IslandLogicPath) model).pathDrawer;
            switch (type) {
                // Fails if either slot is type 3 or holds a point. Also fails if itemA's left slot
                // links to anything but itemB, or itemB's right slot links to anything but itemA.
                case 14: {
                    // Before the path parts exist, the stored result stands.
                    if (pathDrawer.parts == null) {
                        return result;
                    }

                    // Parts are indexed by item index; first is the node's left slot and second
                    // its right slot.
                    LinkNode nodeA = pathDrawer.parts[this.itemA.index];
                    LinkNode nodeB = pathDrawer.parts[this.itemB.index];

                    AdjacentItem edgeA = (AdjacentItem) nodeA.first;
                    AdjacentItem edgeB = (AdjacentItem) nodeB.second;

                    if (edgeA.state == 3 || edgeA.hasPosition() || edgeB.state == 3 || edgeB.hasPosition()) {
                        return 0;
                    }

                    if ((edgeA.item != null) && (edgeA.item != this.itemB)) {
                        return 0;
                    }

                    // An empty right slot on itemB is accepted as well as one that links to itemA.
                    return ((edgeB.item == null) || (edgeB.item == this.itemA)) ? result : 0;
                }
                // Compares the step from the right-slot neighbour to this cell with stepOffset. For
                // example, cell at (3,2) and neighbour at (2,2) give (1,0). This case returns 1 or
                // 0 rather than the stored result.
                case 15:
                    if (pathDrawer.parts == null || this.itemA.reserveCell == null) {
                        return result;
                    }

                    AdjacentItem rightEdge = (AdjacentItem) pathDrawer.parts[this.itemA.index].second;
                    if (rightEdge.state != 2) {
                        return result;
                    }

                    Point pathDirection = this.itemA.reserveCell.position.clone();
                    if (rightEdge.hasPosition()) {
                        // The neighbour is either a fixed position held on the edge or another
                        // item's reserved cell.
                        pathDirection.subtract(rightEdge.position.clone());
                    } else {
                        pathDirection.subtract(rightEdge.item.reserveCell.position.clone());
                    }

                    return pathDirection.equalsPoint(this.stepOffset) ? 1 : 0;
                // Mirrors case 15 with the left slot. For example, a cell at (3,2) with its left
                // neighbour at (3,3) gives (0,-1), which must equal stepOffset. It returns 1 or 0
                // only when the edge state is 2.
                case 16: {
                    if (pathDrawer.parts == null || this.itemA.reserveCell == null) {
                        return result;
                    }

                    AdjacentItem leftEdge = (AdjacentItem) pathDrawer.parts[this.itemA.index].first;
                    if (leftEdge.state != 2) {
                        return result;
                    }

                    Point stepDirection = this.itemA.reserveCell.position.clone();
                    if (leftEdge.hasPosition()) {
                        stepDirection.subtract(leftEdge.position.clone());
                    } else {
                        stepDirection.subtract(leftEdge.item.reserveCell.position.clone());
                    }

                    return stepDirection.equalsPoint(this.stepOffset) ? 1 : 0;
                }
                default:
                    break;
            }
        }

        // Other types, and puzzles whose unit count is not 1, keep the stored result.
        return result;
    }

    /**
     * Returns true when item is itemA, itemB or itemC, or when any of those three is locked,
     * whatever item is. For example, touches(null) with a locked itemB is true.
     */
    public boolean touches(Island item) {
        if (item != null) {
            if (item == this.itemA) {
                return true;
            }

            if (item == this.itemB) {
                return true;
            }

            if (item == this.itemC) {
                return true;
            }
        }

        if ((this.itemA != null) && this.itemA.locked) {
            return true;
        }

        if ((this.itemB != null) && this.itemB.locked) {
            return true;
        }

        return (this.itemC != null) && this.itemC.locked;
    }

    /**
     * Setters call this after changing type; code that writes type directly must call it too, or
     * the flag goes stale.
     */
    public void updateSpecialFlag() {
        hasSpecialType = ((this.type == 1)
                || (this.type == 7)
                || (this.type == 10)
                || (this.type == 11)
                || (this.type == 12)
                || (this.type == 17));
    }

    /**
     * Types 1, 11 and 12, and any clue with hiddenHint set, return false.
     */
    public boolean allowsAnswer() {
        if ((this.type == 1)
                || (this.type == 11)
                || (this.type == 12)
                || this.hiddenHint) {
            return false;
        }

        if ((this.type == 11) || (this.type == 12)) {
            return false;
        }

        return true;
    }

    /**
     * Null after the default constructor; no shown method reads it.
     */
    public int[][] regionMap;

    public boolean hasSpecialType;
    /**
     * Stored outcome code, 0 error, 1 OK or 2 unknown, that evaluate and resultFor start from.
     */
    public int result;
}
