/*
 * Builds and checks path puzzles: each group's items lie on a random path of cells that runs from
 * a fixed or randomly chosen start in one of six directions. generateGrid retries random walks
 * until every group fits, records them in segments and usedCells, and puts one item on each path
 * slot. fillLevel and finalizeClues then read those slots to add clues of types 10 to 17, so
 * generateGrid must run before them. During play and solving, checkPathClue scores clues against
 * current item placements, and isPlacementAllowed prunes candidate cells. redraw turns the links
 * between placed items into unit line pieces for pathDrawer.
 */
package island.logic;

import app.store.Level;
import app.store.Point;
import app.store.Range;
import app.store.Tutorial;
import debug.Check;
import grid.PathCellGrid;
import render.LinkNode;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

/**
 * Direction indices 0 to 5 index every per-direction table below. Indices 0 to 3 run from a board
 * corner and use the step types, while 4 and 5 run vertically from a random column.
 */
public final class IslandLogicPath extends LogicEngine {
    /**
     * SWAP_INDEX_A swaps 0 with 1 and 2 with 3 and keeps 4 and 5. SWAP_INDEX_B swaps 0 with 3, 1
     * with 2 and 4 with 5, which turns a direction around: direction 0 with sign (1, 1) becomes 3
     * with sign (-1, -1). Code that looks backwards along a path uses B.
     */
    public static final int[] SWAP_INDEX_A = new int[]{1, 0, 3, 2, 4, 5};
    public static final int[] SWAP_INDEX_B = new int[]{3, 2, 1, 0, 5, 4};

    /**
     * Directions for paths 1 and 2 when a level has three paths, indexed by the direction of path
     * 0. From direction 0 the others run in 1 and 2. From 4 both run in 5 and differ only by their
     * start column.
     */
    public static final int[][] NEIGHBOR_DIRS = new int[][]{{1, 2}, {0, 3}, {0, 3}, {1, 2}, {5, 5}, {4, 4}};

    /**
     * Only the corner directions 0 to 3 have their x-changing steps damped by diagonalFactor in
     * generateGrid. Directions 4 and 5 keep a factor of 1.
     */
    public static final boolean[] IS_SIDE_STEP = new boolean[]{true, true, true, true, false, false};

    /**
     * One code per direction index, in the same order as DIAGONAL_OFFSETS.
     */
    public static final String[] DIRECTION_CODES = new String[]{"rd", "ld", "ru", "lu", "d", "u"};

    /**
     * One name per step type index, matching the rows of STEP_OFFSETS.
     */
    public static final String[] STEP_TYPES = new String[]{"step_side", "step_all", "step_side_2", "step_down"};

    /**
     * Candidate moves per step type, written for the unmirrored orientation. Row 0 moves one cell
     * along x or y, row 1 also allows the diagonal, row 2 allows one or two cells straight, and
     * row 3 holds the three downward moves used by vertical paths. isPlacementAllowed accepts
     * exactly these sets after it mirrors a delta back.
     */
    public static final Point[][] STEP_OFFSETS =
            new Point[][]{{new Point(1, 0), new Point(0, 1)}, {new Point(1, 0), new Point(0, 1),
                    new Point(1, 1)}, {new Point(1, 0), new Point(2, 0), new Point(0,
                    1), new Point(0, 2)}, {new Point(-1, 1), new Point(0, 1),
                    new Point(1, 1)}};

    /**
     * Sign multipliers per direction, applied to STEP_OFFSETS one component at a time. For
     * direction 1, (-1, 1) turns the move (1, 0) into (-1, 0). Direction 5, (1, -1), flips only y,
     * so the move (-1, 1) becomes (-1, -1).
     */
    public static final Point[] DIAGONAL_OFFSETS =
            new Point[]{new Point(1, 1), new Point(-1, 1), new Point(1, -1),
                    new Point(-1, -1), new Point(1, 1), new Point(1, -1)};

    /**
     * Filled by redraw with one LinkNode per item and the sorted line pieces, then asked to build
     * its mesh.
     */
    public ShapeMeshBuilder pathDrawer;
    /**
     * Which cells has path
     */
    public PathCellGrid usedCells;
    /**
     * One PathLine per group, indexed by group index. Every attempt in generateGrid replaces it,
     * and its slots get their items only after an attempt succeeds.
     */
    public PathLine[] segments;

    public IslandLogicPath(GameScreen game) {
        super(game);
    }

    @Override
    public final void onEvent(Tutorial tutorial) {
        tutorial.addDelayStep(6000);

        tutorial.addWaitStep("tutorial_game_path_0A");
        tutorial.addTapStep("CLUE_0");
        tutorial.addTapStep("MODAL_AROUND");
        tutorial.addWaitStep("tutorial_game_path_0B");

        tutorial.addWaitStep("tutorial_game_path_1A");
        tutorial.addTapStep("CLUE_1");
        tutorial.addTapStep("MODAL_AROUND");
        tutorial.addWaitStep("tutorial_game_path_1B");
        tutorial.addTapStep("ITEM_1");
        // The player must click all listed cells to mark where item 1 could go, before the next
        // clue is shown.
        tutorial.addMultiClickStep("MARK_ITEM_1", new String[]{"CELL_B2", "CELL_C2", "CELL_D2"});
        tutorial.addWaitStep("tutorial_game_path_1C");
        tutorial.addTapStep("CLUE_2");
        tutorial.addTapStep("MODAL_AROUND");
        tutorial.addWaitStep("tutorial_game_path_1Z");
        // Placing item 1 on B2 closes the first section. Every later section also ends with one
        // drag step.
        tutorial.addDragStep("IP1_B2", "ITEM_1", "CELL_B2");

        tutorial.addWaitStep("tutorial_game_path_2A");
        tutorial.addTapStep("CLUE_3");
        tutorial.addTapStep("MODAL_AROUND");
        tutorial.addWaitStep("tutorial_game_path_2B");
        tutorial.addTapStep("ITEM_2");
        tutorial.addMultiClickStep("MARK_ITEM_2", new String[]{"CELL_A5", "CELL_A4", "CELL_B4", "CELL_C4"});
        tutorial.addWaitStep("tutorial_game_path_2C");
        // Marks are set cell by cell, each as a tap on the cell, a tap on MARK_2 and a tap to
        // close the modal, for A4, then A5, and after clue 4 for B4.
        tutorial.addTapStep("CELL_A4");
        tutorial.addTapStep("MARK_2");
        tutorial.addTapStep("MODAL_AROUND");
        tutorial.addTapStep("CELL_A5");
        tutorial.addTapStep("MARK_2");
        tutorial.addTapStep("MODAL_AROUND");
        tutorial.addWaitStep("tutorial_game_path_2D");
        tutorial.addTapStep("CLUE_4");
        tutorial.addTapStep("MODAL_AROUND");
        tutorial.addWaitStep("tutorial_game_path_2E");
        tutorial.addTapStep("CELL_B4");
        tutorial.addTapStep("MARK_2");
        tutorial.addTapStep("MODAL_AROUND");

        tutorial.addWaitStep("tutorial_game_path_2Z");
        tutorial.addDragStep("IP2_C4", "ITEM_2", "CELL_C4");

        tutorial.addWaitStep("tutorial_game_path_3A");
        tutorial.addTapStep("CLUE_5");
        tutorial.addTapStep("MODAL_AROUND");
        tutorial.addWaitStep("tutorial_game_path_3Z");
        tutorial.addDragStep("IP3_B3", "ITEM_3", "CELL_B3");

        tutorial.addWaitStep("tutorial_game_path_4A");
        tutorial.addTapStep("CLUE_6");
        tutorial.addTapStep("MODAL_AROUND");
        tutorial.addWaitStep("tutorial_game_path_4Z");
        tutorial.addDragStep("IP4_C5", "ITEM_4", "CELL_C5");

        tutorial.addWaitStep("tutorial_game_path_5Z");
        tutorial.addDragStep("IP0_D5", "ITEM_0", "CELL_D5");
    }

    @Override
    public final void checkPathClue(Clue clue) {
        // Types other than 10 to 17 fall through every case and keep their result.
        switch (clue.type) {
            case 10 -> {
                // Type 10 gathers the type 11 and 12 clues whose itemA belongs to group clue.limit
                // and combines their results with Clue.resultFor.
                ArrayList<Clue> pathClues = new ArrayList<>();
                for (Clue other : this.clues) {
                    if ((other.type == 11 || other.type == 12) && other.itemA.groupIndex == clue.limit) {
                        pathClues.add(other);
                    }
                }
                int combined = Clue.resultFor(pathClues);
                // Until the group is placed, a 1 is reported as 2.
                if (isGroupPlaced(clue.limit)) {
                    // Once the group is placed, only a combined 1 passes. A combined 2 then
                    // becomes 0.
                    clue.result = combined == 1 ? 1 : 0;
                } else {
                    clue.result = combined == 0 ? 0 : 2;
                }
            }

            case 11, 12, 13, 14 -> {
                if (clue.itemA.reserveCell == null) {
                    return;
                }
                // position packs direction * 100 + step type. For example, 401 gives direction 4
                // and step type 1.
                int positionIndex = clue.position / 100;
                int stepIndex = clue.position % 100;
                // The item before itemA is looked up with the reversed direction and the true
                // flag. The item after uses the path's own direction and the false flag.
                AdjacentItem before = new AdjacentItem(this, clue.itemA, SWAP_INDEX_B[positionIndex], stepIndex, true);
                AdjacentItem after = new AdjacentItem(this, clue.itemA, positionIndex, stepIndex, false);
                switch (clue.type) {
                    case 11 -> {
                        // getPosition is called on state 2 links before the state tests below, so
                        // those tests run after each link's position has been requested.
                        if (before.state == 2) {
                            before.getPosition();
                        }
                        if (after.state == 2) {
                            after.getPosition();
                        }
                        // Type 11 needs links on both sides. A state 3 on either side gives 0,
                        // both sides in state 2 give 1, and anything else stays 2.
                        if (after.state == 3 || before.state == 3) {
                            clue.result = 0;
                        } else {
                            clue.result = after.state == 2 && before.state == 2 ? 1 : 2;
                        }
                    }
                    // Type 12 is the clue fillLevel gives a path's end item, so only the link
                    // before it is checked.
                    case 12 -> {
                        if (before.state == 2) {
                            before.getPosition();
                        }
                        if (before.state == 3) {
                            clue.result = 0;
                        } else {
                            clue.result = before.state == 2 ? 1 : 2;
                        }
                    }
                    // Type 13 is the clue for the first slot: it passes only when the backward
                    // lookup yields a position.
                    case 13 -> {
                        if (before.state == 3) {
                            clue.result = 0;
                        } else {
                            clue.result = before.position == null ? 0 : 1;
                        }
                    }
                    // Type 14 passes only when the item found before itemA is exactly clue.itemB.
                    // The result stays unchanged while itemB is unplaced.
                    case 14 -> {
                        if (before.state == 3) {
                            clue.result = 0;
                            return;
                        }
                        if (clue.itemB.reserveCell == null) {
                            return;
                        }
                        clue.result = clue.itemB != before.item ? 0 : 1;
                    }
                }
            }

            // Type 15 measures against the item after itemA and type 16 against the item before
            // it. Either way, the delta from the neighbour to itemA is compared with
            // clue.stepOffset.
            case 15, 16 -> {
                if (clue.itemA.reserveCell == null) {
                    return;
                }
                int positionIndex = clue.position / 100;
                int stepIndex = clue.position % 100;
                AdjacentItem neighbour;
                if (clue.type == 15) {
                    neighbour = new AdjacentItem(this, clue.itemA, positionIndex, stepIndex, false);
                } else {
                    neighbour = new AdjacentItem(this, clue.itemA, SWAP_INDEX_B[positionIndex], stepIndex, true);
                }
                if (neighbour.state == 3) {
                    clue.result = 0;
                    return;
                }
                // With state 1 the step cannot be judged. It gives 0 once the whole group is
                // placed and 2 before that.
                if (neighbour.state == 1) {
                    clue.result = this.isGroupPlaced(clue.itemA.groupIndex) ? 0 : 2;
                    return;
                }
                // Delta = itemA cell minus neighbour position. With itemA at (2, 3) and the
                // neighbour at (1, 2) the delta is (1, 1), which passes when stepOffset is (1, 1).
                Point position = clue.itemA.reserveCell.position.clone();
                position.subtract(neighbour.getPosition());
                if (clue.stepOffset.equalsPoint(position)) {
                    clue.result = 1;
                    return;
                }
                // For directions 4 and 5, any mismatch with stepOffset gives 0.
                if (positionIndex == 4 || positionIndex == 5) {
                    clue.result = 0;
                } else if (position.isSameDirection(clue.stepOffset)) {
                    clue.result = 0;
                } else if (clue.stepOffset.isSameDirection(position)) {
                    clue.result = this.isGroupPlaced(clue.itemA.groupIndex) ? 0 : 2;
                } else {
                    clue.result = 0;
                }
            }

            case 17 -> {
                // One slot per region, so every value in clue.regionMap must be below regionCount.
                boolean[] regionsHit = new boolean[clue.regionCount];
                Arrays.fill(regionsHit, false);
                // Marks the region of every placed item of group clue.limit, using the same region
                // map that fillLevel counted from.
                for (Island item : this.items) {
                    if (item.reserveCell != null && item.groupIndex == clue.limit) {
                        regionsHit[clue.regionMap[item.reserveCell.position.x][item.reserveCell.position.y]] = true;
                    }
                }

                // Only the first matching tile is counted
                scan:
                for (int x = 0; x < this.boardSize.x; x++) {
                    for (int y = 0; y < this.boardSize.y; y++) {
                        TileInfo startTile = this.getCell(new Point(x, y));
                        if (startTile.kind != 1 && startTile.type == TileInfo.clueTypes[clue.limit]) {
                            regionsHit[clue.regionMap[x][y]] = true;
                            break scan;
                        }
                    }
                }

                int count = 0;

                // count is the number of distinct regions touched, not the number of items.
                for (int i = 0; i < clue.regionCount; i++) {
                    if (regionsHit[i]) {
                        count++;
                    }
                }

                // With the group placed, the count must match exactly. Otherwise only a count
                // above clue.count gives 0, and anything else gives 2.
                if (this.isGroupPlaced(clue.limit)) {
                    clue.result = count == clue.count ? 1 : 0;
                } else {
                    clue.result = count > clue.count ? 0 : 2;
                }
            }
        }
    }

    /**
     * Returns true if the clue can be used for this puzzle
     */
    @Override
    public final boolean isClueValid(Clue clue) {
        if (this.isEndOfPath(clue.itemA)) {
            return false;
        } else if (this.isEndOfPath(clue.itemB) && this.isEndOfPath(clue.itemC)) {
            return false;
        } else if (clue.type == 6 && (clue.position == 3 || clue.position == 9)) {
            return false;
        } else return clue.type != 3 || clue.position != 9;
    }

    /**
     * Checks if an item can be placed at a specific spot
     */
    @Override
    public final boolean isPlacementAllowed(Island item, TileInfo targetCell) {
        Clue structureClue = null;
        Clue linkClue = null;
        Clue stepClue = null;

        // Clues in testState 2 or hidden are ignored. When several clues match one role, the
        // last in list order wins.
        for (Clue clue : this.clues) {
            if (clue.testState == 2 || clue.hiddenHint) {
                continue;
            }
            if (clue.type == 10 && clue.limit == item.groupIndex) {
                structureClue = clue;
            }
            if ((clue.type == 14 || clue.type == 13) && clue.itemA == item) {
                linkClue = clue;
            }
            if (clue.type == 16 && clue.itemA == item) {
                stepClue = clue;
            }
            // The scan stops as soon as all three roles are filled, so clues after that point are
            // not looked at.
            if (structureClue != null && linkClue != null && stepClue != null) {
                break;
            }
        }

        // Whatever Check.verify does, the block below still skips the step test when structureClue
        // is null.
        Check.verify("IslandLogicPath.existSolutionRecursionCanPlaceItemStep - structure", structureClue != null);

        // Leaving this block early skips only the step test: when there is no structure or link
        // clue, or when a type 14 link points at an unplaced item. The ordering test below always
        // runs.
        test:
        {
            Point localDelta;
            if (structureClue == null || linkClue == null) {
                break test;
            } else if (linkClue.type == 14) {
                if (linkClue.itemB.reserveCell == null) {
                    break test;
                }
                localDelta = targetCell.position.clone();
                localDelta.subtract(linkClue.itemB.reserveCell.position);
            } else {
                localDelta = targetCell.position.clone();
                localDelta.subtract(this.segments[item.groupIndex].start);
            }

            // Without a type 16 clue the delta is mirrored back to direction 0 and checked against
            // the move set of the structure clue's step type. For example, under direction 3 a
            // step from (3, 4) to (2, 3) gives (-1, -1), which mirrors to (1, 1): step type 1
            // accepts it, step type 0 does not.
            if (stepClue == null) {
                int direction = structureClue.position / 100;
                int stepType = structureClue.position % 100;
                switch (direction) {
                    case 0, 1, 2, 3 -> {
                        switch (direction) {
                            case 1 -> localDelta.x = -localDelta.x;
                            case 2 -> localDelta.y = -localDelta.y;
                            case 3 -> {
                                localDelta.x = -localDelta.x;
                                localDelta.y = -localDelta.y;
                            }
                        }

                        // Step types 0, 1 and 2 match STEP_OFFSETS rows 0 to 2. Any other step
                        // type on a corner direction rejects the cell.
                        switch (stepType) {
                            case 0 -> {
                                if (!localDelta.isAt(1, 0)) {
                                    if (!localDelta.isAt(0, 1)) {
                                        return false;
                                    }
                                }
                            }
                            case 1 -> {
                                if (!localDelta.isAt(1, 0)) {
                                    if (!localDelta.isAt(0, 1)) {
                                        if (!localDelta.isAt(1, 1)) {
                                            return false;
                                        }
                                    }
                                }
                            }
                            case 2 -> {
                                if (!localDelta.isAt(1, 0)) {
                                    if (!localDelta.isAt(2, 0)) {
                                        if (!localDelta.isAt(0, 1)) {
                                            if (!localDelta.isAt(0, 2)) {
                                                return false;
                                            }
                                        }
                                    }
                                }
                            }
                            default -> {
                                return false;
                            }
                        }
                    }
                    // Vertical directions ignore the step type and accept only the three downward
                    // moves of STEP_OFFSETS row 3, after flipping y for direction 5.
                    case 4, 5 -> {
                        if (direction == 5) {
                            localDelta.y = -localDelta.y;
                        }

                        if (!localDelta.isAt(-1, 1)) {
                            if (!localDelta.isAt(0, 1)) {
                                if (!localDelta.isAt(1, 1)) {
                                    return false;
                                }
                            }
                        }
                    }
                    default -> {
                        Check.verify("IslandLogicPath.isStepValidForPath", false);
                        return false;
                    }
                }
            } else if (!stepClue.stepOffset.equalsPoint(localDelta)) {
                // With a type 16 clue, the delta must equal stepOffset exactly, without mirroring.
                return false;
            }
        }

        // The two flags mirror the comparisons below through XOR, so one set of checks serves all
        // four corner directions.
        boolean isBottomUp = false;
        boolean isRightLeft = false;
        boolean allowed = true;
        switch (this.segments[item.groupIndex].direction) {
            case 0, 1, 2, 3 -> {
                switch (this.segments[item.groupIndex].direction) {
                    case 0 -> {
                    }
                    case 1 -> isRightLeft = true;
                    case 2 -> isBottomUp = true;
                    case 3 -> {
                        isBottomUp = true;
                        isRightLeft = true;
                    }
                    default -> Check.verify("IslandLogicPath - existSolutionRecursionCanPlaceItemDiagonal", false);
                }

                PathSlot pathEnd = this.segments[item.groupIndex].slots[this.segments[item.groupIndex].slots.length - 1];
                Island endItem = pathEnd.item;

                // The end item must lie at a Manhattan distance of at least the slot count from
                // the start. With 4 slots and start (0, 0), target (1, 2) has distance 3 and is
                // rejected.
                if (item == endItem) {
                    if (Math.abs(targetCell.position.x - this.segments[item.groupIndex].start.x) + Math.abs(targetCell.position.y - this.segments[item.groupIndex].start.y) < this.segments[item.groupIndex].slots.length) {
                        return false;
                    }
                }

                for (Island other : this.items) {
                    if (other.reserveCell != null && item.groupIndex == other.groupIndex && item != other) {
                        // Items sharing a row or column with the target are not compared.
                        if (targetCell.position.x != other.reserveCell.position.x && targetCell.position.y != other.reserveCell.position.y) {
                            // In direction 0 terms, the end item must lie right of and below every
                            // other item, and every other item must lie left of and above the end.
                            // Two non-end items must increase together in x and y: (1, 2) against
                            // (2, 1) is rejected.
                            if (item == endItem) {
                                if (Boolean.logicalXor(targetCell.position.x < other.reserveCell.position.x, isRightLeft)) {
                                    return false;
                                } else if (Boolean.logicalXor(targetCell.position.y < other.reserveCell.position.y, isBottomUp)) {
                                    return false;
                                }
                            } else if (other == endItem) {
                                if (Boolean.logicalXor(targetCell.position.x > other.reserveCell.position.x, isRightLeft)) {
                                    return false;
                                } else if (Boolean.logicalXor(targetCell.position.y > other.reserveCell.position.y, isBottomUp)) {
                                    return false;
                                }
                            } else if (Boolean.logicalXor(targetCell.position.x < other.reserveCell.position.x, isRightLeft)) {
                                if (Boolean.logicalXor(targetCell.position.y > other.reserveCell.position.y, isBottomUp)) {
                                    return false;
                                }
                            } else if (Boolean.logicalXor(targetCell.position.x > other.reserveCell.position.x, isRightLeft)) {
                                if (Boolean.logicalXor(targetCell.position.y < other.reserveCell.position.y, isBottomUp)) {
                                    return false;
                                }
                            }
                        }
                    }
                }
                allowed = true;
            }
            case 4, 5 -> {
                switch (this.segments[item.groupIndex].direction) {
                    case 4 -> {
                    }
                    case 5 -> isBottomUp = true;
                    default -> Check.verify("IslandLogicPath - existSolutionRecursionCanPlaceItemDown", false);
                }

                PathSlot pathEnd = this.segments[item.groupIndex].slots[this.segments[item.groupIndex].slots.length - 1];
                Island endItem = pathEnd.item;

                // startRow and endRow are rows 0 and boardSize.y - 1 for direction 4, the other way
                // round for direction 5.
                int startRow = isBottomUp ? this.boardSize.y - 1 : 0;
                int endRow = isBottomUp ? 0 : this.boardSize.y - 1;

                // The end item must be on the last row, the others neither on the first nor the last row
                if (targetCell.position.y == startRow) {
                    return false;
                } else if (item == endItem) {
                    if (targetCell.position.y != endRow) {
                        return false;
                    }
                } else if (targetCell.position.y == endRow) {
                    return false;
                }

                for (Island other : this.items) {
                    if (other.reserveCell != null && item.groupIndex == other.groupIndex && item != other) {
                        // Items of the same group must be at least as far apart vertically as
                        // horizontally. (2, 3) against (0, 2) has dy 1 and dx 2, so it is
                        // rejected.
                        if (Math.abs(targetCell.position.y - other.reserveCell.position.y) < Math.abs(targetCell.position.x - other.reserveCell.position.x)) {
                            return false;
                        } else if (item == endItem) {
                            // For direction 4 the end item must not be above any other item, and
                            // other items must not be below the end. isBottomUp turns both rules
                            // around for direction 5.
                            if (Boolean.logicalXor(targetCell.position.y < other.reserveCell.position.y, isBottomUp)) {
                                return false;
                            }
                        } else if (other == endItem && Boolean.logicalXor(targetCell.position.y > other.reserveCell.position.y, isBottomUp)) {
                            return false;
                        }
                    }
                }
                allowed = true;
            }
            default -> Check.verify("IslandLogicPath - existSolutionRecursionCanPlaceItem", false);
        }

        return allowed;
    }

    /**
     * Creates the RNG
     */
    @Override
    public final Random createRandom(Level level) {
        Random random = new Random(level.levelNumber);
        int total = 44;

        for (int i = 0; i < total; i++) {
            random.nextLong();
        }
        return random;
    }

    /**
     * Adds clues to solve the puzzle
     */
    @Override
    public final void fillLevel(LevelSetup setup) {
        for (PathLine group : this.segments) {
            Clue clue = new Clue();
            int code = group.pathCode();
            int groupNumber = group.index;
            clue.type = 10;
            clue.expected = true;
            clue.position = code;
            clue.limit = groupNumber;
            clue.updateSpecialFlag();
            this.clues.add(clue);
        }
        for (PathLine group : this.segments) {
            for (PathSlot pathSlot : group.slots) {
                // isEnd is set by generateGrid and is true only for a group's last slot.
                if (pathSlot.isEnd) {
                    Clue clue = new Clue();
                    Island endItem = pathSlot.item;
                    int code = group.pathCode();
                    clue.type = 12;
                    clue.expected = true;
                    clue.itemA = endItem;
                    clue.position = code;
                    clue.updateSpecialFlag();
                    this.clues.add(clue);
                } else {
                    Clue clue = new Clue();
                    clue.initPathItem(pathSlot.item, group.pathCode());
                    this.clues.add(clue);
                }
            }
        }

        // regionsHit is sized by maxValue, so every region value in spec.cells must be below it.
        if (setup.spec.maxValue > 1) {
            for (PathLine group : this.segments) {
                Clue clue = new Clue();
                int[][] regionGrid = setup.spec.cells;
                int regionCount = setup.spec.maxValue;
                int groupNumber = group.index;
                int uniqueCount = 0;
                boolean[] regionsHit = new boolean[regionCount];
                Arrays.fill(regionsHit, false);

                // Every slot cell marks its region, so slots sharing a region count once.
                for (PathSlot pathSlot : this.segments[groupNumber].slots) {
                    Point position = pathSlot.position;
                    regionsHit[setup.spec.cells[position.x][position.y]] = true;
                }

                // Group 2 is the only group whose start cell is left out of the count. This
                // matches checkPathClue, whose scan skips tiles of kind 1, while generateGrid
                // gives the group 2 start preset a tileKind of 1.
                if (groupNumber != 2) {
                    Point start = this.segments[groupNumber].start;
                    regionsHit[setup.spec.cells[start.x][start.y]] = true;
                }

                for (int i = 0; i < regionCount; i++) {
                    if (regionsHit[i]) {
                        uniqueCount++;
                    }
                }
                clue.type = 17;
                clue.expected = true;
                // For example, slots in regions 0, 0 and 2 plus a start in region 1 give a count
                // of 3.
                clue.count = uniqueCount;
                clue.limit = groupNumber;
                clue.regionCount = regionCount;
                clue.regionMap = regionGrid;
                clue.updateSpecialFlag();
                this.clues.add(clue);
            }
        }
    }

    /**
     * Builder for cells and items in cells
     */
    @Override
    public final void generateGrid(LevelSetup setup, Random random) {
        Check.verify("IslandLogicPath.startGameCreateItems type", setup.spec.kind == 2);
        /* Item values, one row per group */
        int[][] itemValues = new int[][]{BaseEngine.randomPermutations(random, this.game.levelCount, 1),
                BaseEngine.randomPermutations(random, this.game.rowCount, 1),
                BaseEngine.randomPermutations(random, this.game.columnCount, 1)};
        for (int i = 0; i < itemValues[0].length; i++) {
            // Items read their value at index slots.length - 1 - slot position, so index 0 goes to
            // the end slot of each group.
            if (itemValues[0][i] == 0) {
                // First item is always 0, so swap it with another
                itemValues[0][i] = itemValues[0][0];
                itemValues[0][0] = 0;
                break;
            }
        }
        for (int i = 0; i < itemValues[0].length; i++) {
            if (itemValues[0][i] == 18) {
                // last item is always 18, so swap it with another
                itemValues[0][i] = itemValues[0][itemValues[0].length - 1];
                itemValues[0][itemValues[0].length - 1] = 18;
                break;
            }
        }
        // The end items of groups 1 and 2 always get rowCount and columnCount as their value.
        itemValues[1][0] = this.game.rowCount;
        itemValues[2][0] = this.game.columnCount;

        int loop = 0, groupIndex;
        boolean fits;
        // Each attempt rebuilds segments, usedCells, pirateCell and presetCells from scratch. A
        // dead end in any group discards the whole attempt.
        do {
            loop++;
            // Setup the path
            switch (setup.spec.repeatCount) {
                case 1 -> {
                    this.segments = new PathLine[1];
                    this.segments[0] = new PathLine(0, setup.spec.startDirection, setup.spec.stepType, setup.spec.cellsPerLine);
                }
                case 2 -> {
                    int secondPathDir = 0;
                    switch (setup.spec.secondPathMode) {
                        // A second path is either mirrored left to right (mode 1) or fully
                        // reversed (mode 2) relative to the first.
                        case 1 -> secondPathDir = SWAP_INDEX_A[setup.spec.startDirection];
                        case 2 -> secondPathDir = SWAP_INDEX_B[setup.spec.startDirection];
                        default -> Check.verify("IslandLogicPath.startGameCreateItems pathsDirections", false);
                    }
                    this.segments = new PathLine[2];
                    this.segments[0] = new PathLine(0, setup.spec.startDirection, setup.spec.stepType, setup.spec.cellsPerLine);
                    this.segments[1] = new PathLine(1, secondPathDir, setup.spec.stepType, setup.spec.cellsPerLine);
                }
                case 3 -> {
                    this.segments = new PathLine[3];
                    this.segments[0] = new PathLine(0, setup.spec.startDirection, setup.spec.stepType, setup.spec.cellsPerLine);
                    this.segments[1] = new PathLine(1, NEIGHBOR_DIRS[setup.spec.startDirection][0], setup.spec.stepType, setup.spec.cellsPerLine);
                    this.segments[2] = new PathLine(2, NEIGHBOR_DIRS[setup.spec.startDirection][1], setup.spec.stepType, setup.spec.cellsPerLine);
                }
                default -> Check.verify("IslandLogicPath.startGameCreateItems itemsGroups", false);
            }
            // Setup all positions used to check conflicts. -1 = unused
            this.usedCells = new PathCellGrid(this);

            // Row 0 gives the start columns for direction 4 and row 1 for direction 5. Each group
            // takes the entry at its own index, so groups sharing a vertical direction start in
            // different entries.
            int[][] startColumns = new int[][]{BaseEngine.randomPermutations(random, this.boardSize.x, 1),
                    BaseEngine.randomPermutations(random, this.boardSize.x, 1)};
            for (PathLine group : this.segments) {
                int direction = group.direction;
                int currentGroup = group.index;

                // Define the path start location
                switch (direction) {
                    case 0 -> group.start = new Point(0, 0);
                    case 1 -> group.start = new Point(this.boardSize.x - 1, 0);
                    case 2 -> group.start = new Point(0, this.boardSize.y - 1);
                    case 3 -> group.start = new Point(this.boardSize.x - 1, this.boardSize.y - 1);
                    case 4 -> group.start = new Point(startColumns[0][currentGroup], 0);
                    case 5 -> group.start = new Point(startColumns[1][currentGroup], this.boardSize.y - 1);
                    default -> Check.verify("IslandLogicPath.startGameCreateItems direction", false);
                }

                // Mark the start locations as used
                PathCellGrid used = this.usedCells;
                Point start = group.start;
                Check.verify("IslandLogicPath.UsedCells - setPosition", used.logic.isInBounds(start));
                // A start cell holds group + 100 and a walked cell holds the group index. Both
                // differ from -1, so neither can be stepped on again.
                used.cells[start.x][start.y] = currentGroup + 100;
            }

            // Marks the start location of each path
            this.pirateCell = this.segments[0].start.clone();
            if (this.segments.length > 1) {
                this.presetCells = new PresetCell[this.segments.length - 1];
                for (int i = 1; i < this.segments.length; i++) {
                    Point position = this.segments[i].start;
                    int value = TileInfo.clueTypes[i];
                    PresetCell preset = new PresetCell();
                    preset.makeLand = true;
                    preset.tileKind = -1;
                    preset.position = position;
                    preset.tileType = value;
                    if (i == 1) {
                        preset.makeLand = true;
                    }
                    // Only the group 2 start preset gets tileKind 1. The others keep -1.
                    if (i == 2) {
                        preset.tileKind = 1;
                    }
                    this.presetCells[i - 1] = preset;
                }
            }

            // Build up the random paths
            fits = true;
            endCheckFor:
            for (PathLine group : this.segments) {
                int currentGroup = group.index;
                float diagonalFactor = 1F;

                // Example: on a 5 by 7 board the factor is 1 - 0.15 * 2 = 0.7. On 7 by 5 it is
                // 1.3, clamped to 1. On 5 by 10 it is 0.25, raised to 0.3.
                if (IS_SIDE_STEP[group.direction]) {
                    // Taller boards make steps that change x less likely
                    diagonalFactor -= 0.15F * (this.boardSize.y - this.boardSize.x);
                    // this value cannot be bigger than 1
                    diagonalFactor = diagonalFactor > 1F ? 1F : diagonalFactor;
                    diagonalFactor = diagonalFactor < 0.3F ? 0.3F : diagonalFactor;
                }

                Point last = group.start;
                int x, y;
                for (int i = 0; i < group.slots.length; i++) {
                    ArrayList<Point> nextStepAllowed = new ArrayList<>();
                    // next is reused here as the direction's sign multiplier for the candidate
                    // moves.
                    Point next = IslandLogicPath.DIAGONAL_OFFSETS[group.direction];
                    x = next.x;
                    y = next.y;

                    for (Point offset : STEP_OFFSETS[group.stepType]) {
                        Point nextPosition = last.clone();
                        nextPosition.offset(offset.x * x, offset.y * y);
                        // Skip if the position is off the board, in use, or held by obstacles
                        PathCellGrid used = this.usedCells;
                        BaseEngine board = used.logic;
                        // A candidate is dropped when it lies off the board, on any start or path
                        // cell already used, or on a cell whose region is -1.
                        if (!board.isInBounds(nextPosition) || used.cells[nextPosition.x][nextPosition.y] != -1
                                || board.regions != null && board.regions[nextPosition.x][nextPosition.y] == -1) {
                            continue;
                        }

                        // This position is OK
                        nextStepAllowed.add(nextPosition);
                    }

                    // Leaving the labelled loop skips the other groups, and the outer do-while
                    // starts over with new paths.
                    if (nextStepAllowed.size() == 0) {
                        fits = false;
                        break endCheckFor;
                    }

                    // A candidate that keeps x is always taken. One that changes x survives a draw
                    // only with probability diagonalFactor. The factor is at least 0.3, so the
                    // loop ends even when every candidate changes x.
                    do {// Select the new current cell. Steps keeping the same x are more likely
                        next = nextStepAllowed.get(random.nextInt(nextStepAllowed.size()));
                    } while (next.x != last.x && random.nextFloat() > diagonalFactor);

                    last = next;
                    PathSlot slot = new PathSlot();
                    slot.item = null;
                    slot.isEnd = false;
                    slot.position = last;
                    group.slots[i] = slot;
                    PathCellGrid used = this.usedCells;
                    Check.verify("IslandLogicPath.UsedCells - setPosition", used.logic.isInBounds(last));
                    used.cells[last.x][last.y] = currentGroup;
                }
            }
            // Logs every thousandth attempt. After the loop, one more line is logged when more
            // than 1000 attempts were needed.
            if (loop % 1000 == 0) {
                Log.d("GAME LOOP", "LONG LOOP: " + puzzleInfo + ", loop: " + loop);
            }
        } while (!fits);
        if (loop > 1000) {
            Log.d("GAME LOOP", puzzleInfo + ", loop: " + loop);
        }

        // Create the puzzle items
        int itemCreatedCount = 0;
        for (PathLine group : this.segments) {
            // The end slot comes first, so each group's end item has the lowest item index of that
            // group. With 4 slots and a permutation [2, 0, 1], the slot order is [3, 2, 0, 1].
            int[] permutations = BaseEngine.randomPermutations(random, group.slots.length - 1, 1);
            // The end slot comes first, the others follow in random order
            int[] itemPositions = new int[group.slots.length];
            itemPositions[0] = group.slots.length - 1;
            for (int i = 0; i < permutations.length; i++) {
                itemPositions[i + 1] = permutations[i];
            }

            for (int i = 0; i < group.slots.length; i++) {
                int currentPosition = itemPositions[i];
                PathSlot pathItem = group.slots[currentPosition];

                groupIndex = group.index;
                int value = itemValues[groupIndex][group.slots.length - 1 - currentPosition];
                // itemCreatedCount runs across all groups, so item indices are unique and follow
                // group order.
                this.items[itemCreatedCount] = new Island(groupIndex, itemCreatedCount, this.getCell(pathItem.position), value);
                pathItem.item = this.items[itemCreatedCount];
                pathItem.isEnd = currentPosition == group.slots.length - 1;
                itemCreatedCount++;
            }
        }
    }

    /**
     * Finalizes the clues for the puzzle
     */
    @Override
    public final void finalizeClues(Random random) {
        // starts
        for (PathLine group : this.segments) {
            int[] positions = BaseEngine.randomPermutations(random, group.slots.length, 1);
            for (int i = 0; i < group.slots.length; i++) {
                int position = positions[i];
                PathSlot pathItem = group.slots[position];
                if (position == 0) {
                    Clue clue = new Clue();
                    Island current = pathItem.item;
                    int code = group.pathCode();
                    clue.type = 13;
                    clue.expected = true;
                    clue.itemA = current;
                    clue.position = code;
                    clue.updateSpecialFlag();
                    clue.keepAsHint = true;
                    this.clues.add(clue);
                } else {
                    PathSlot previous = group.slots[position - 1];
                    Clue clue = new Clue();
                    Island current = pathItem.item;
                    Island before = previous.item;
                    int code = group.pathCode();
                    clue.type = 14;
                    clue.expected = true;
                    clue.itemA = current;
                    clue.itemB = before;
                    clue.position = code;
                    clue.updateSpecialFlag();
                    clue.keepAsHint = true;
                    this.clues.add(clue);
                }
            }
        }

        // steps
        for (PathLine group : this.segments) {
            int[] positions = BaseEngine.randomPermutations(random, group.slots.length, 1);
            for (int i = 0; i < group.slots.length; i++) {
                int position = positions[i];
                PathSlot pathItem = group.slots[position];

                // The offset is kept in board terms without mirroring, which matches the exact
                // comparison isPlacementAllowed makes for type 16. For example, slot 0 at (1, 1)
                // with start (0, 0) gives (1, 1). A direction 3 path yields negative offsets.
                Point stepOffset = pathItem.position.clone();
                if (position == 0) {
                    stepOffset.subtract(group.start);
                } else {
                    stepOffset.subtract(group.slots[position - 1].position);
                }
                Clue clue = new Clue();
                clue.setStepClue(pathItem.item, group.pathCode(), stepOffset);
                clue.keepAsHint = true;
                this.clues.add(clue);
            }
        }
    }

    /**
     * Checks for and creates, if necessary, a preset level
     */
    @Override
    public final boolean hasPresetLevel(Level level) {
        if (level.levelNumber != 405100000) {
            return false;
        }
        this.boardSize = new Point(4, 5);
        this.groupCount = 1;
        this.regions = null;
        this.regionCount = 0;

        // Cells must exist before their kind and type are set below.
        this.createCells();
        this.cells[1][0].kind = 3;
        this.cells[1][1].kind = 3;
        this.cells[2][1].kind = 3;
        this.cells[3][1].kind = 3;
        this.cells[1][0].type = 3;
        this.cells[2][2].type = 2;

        this.cells[0][2].kind = 4;
        this.cells[0][3].kind = 4;
        this.cells[0][4].kind = 4;
        this.cells[1][3].kind = 4;
        this.cells[2][3].kind = 4;
        this.cells[0][2].type = 4;
        this.cells[0][0].type = 11;

        // Preset items
        this.items = new Island[5];
        // Each item's index argument equals its array slot, which other code relies on when
        // indexing by item.index.
        this.items[0] = new Island(0, 0, this.getCell(new Point(3, 4)), 0);
        this.items[1] = new Island(0, 1, this.getCell(new Point(1, 1)), 1);
        this.items[2] = new Island(0, 2, this.getCell(new Point(2, 3)), 2);
        this.items[3] = new Island(0, 3, this.getCell(new Point(1, 2)), 3);
        this.items[4] = new Island(0, 4, this.getCell(new Point(2, 4)), 4);

        // Preset clues
        this.createCellMarks();
        this.clues = new ArrayList<>();

        // Position 1 unpacks to direction 0 and step type 1.
        Clue clue = new Clue();
        clue.type = 10;
        clue.expected = true;
        clue.position = 1;
        clue.limit = 0;
        clue.updateSpecialFlag();
        this.clues.add(clue);

        clue = new Clue();
        clue.type = 12;
        clue.expected = true;
        clue.itemA = this.items[0];
        clue.position = 1;
        clue.updateSpecialFlag();
        this.clues.add(clue);

        clue = new Clue();
        clue.initPathItem(this.items[1], 1);
        this.clues.add(clue);

        clue = new Clue();
        clue.initPathItem(this.items[2], 1);
        this.clues.add(clue);

        clue = new Clue();
        clue.initPathItem(this.items[3], 1);
        this.clues.add(clue);

        clue = new Clue();
        clue.initPathItem(this.items[4], 1);
        this.clues.add(clue);

        clue = new Clue();
        clue.setGroupClue(this.items[1], true, 0, 1);
        this.clues.add(clue);

        clue = new Clue();
        clue.type = 13;
        clue.expected = true;
        clue.itemA = this.items[1];
        clue.position = 1;
        clue.updateSpecialFlag();
        this.clues.add(clue);

        clue = new Clue();
        clue.setGroupClue(this.items[2], true, 0, 2);
        this.clues.add(clue);

        clue = new Clue();
        clue.setStepClue(this.items[2], 1, new Point(1, 1));
        this.clues.add(clue);

        clue = new Clue();
        clue.type = 14;
        clue.expected = true;
        clue.itemA = this.items[3];
        clue.itemB = this.items[1];
        clue.position = 1;
        clue.updateSpecialFlag();
        this.clues.add(clue);

        clue = new Clue();
        clue.setStepClue(this.items[4], 1, new Point(0, 1));
        this.clues.add(clue);

        return true;
    }

    /**
     * Returns the step type of the first type 10 clue in list order, or 1 when there is none.
     */
    public final int getGameStep() {
        for (Clue structureClue : this.clues) {
            if (structureClue.type == 10) {
                return structureClue.position % 100;
            }
        }
        Check.verify("IslandLogicPath.gameStep", false);
        return 1;
    }

    /**
     * Whether the item is the last one of a path
     */
    public final boolean isEndOfPath(Island item) {
        // A null item is never an end, which lets isClueValid pass clues without itemB or itemC.
        if (item == null) {
            return false;
        }
        for (PathLine group : this.segments) {
            PathSlot last = group.slots[group.slots.length - 1];
            if (item == last.item) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the path segments to draw
     */
    @Override
    public final void redraw() {
        super.redraw();
        ShapeMeshBuilder builder = this.pathDrawer;
        Island[] drawItems = builder.owner.items;
        // parts is indexed by item.index, so every index must be below the number of items.
        builder.parts = new LinkNode[drawItems.length];
        for (Island item : drawItems) {
            LinkNode node = new LinkNode(4);
            node.owner = item;
            if (item.reserveCell != null && !item.locked) {
                ArrayList<?> itemClues = item.history;
                Check.verify("IslandLogicPath - calculateDrawPath clues", itemClues.size() > 0);
                // The first history entry must be the item's type 11 or 12 clue, because its path
                // code gives the directions for both lookups.
                Clue clue = (Clue) itemClues.get(0);
                Check.verify("IslandLogicPath - getAdjacentItems function", clue.type == 11 || clue.type == 12);
                int positionIndex = clue.position / 100;
                int stepIndex = clue.position % 100;
                node.first = new AdjacentItem(builder.owner, clue.itemA, SWAP_INDEX_B[positionIndex], stepIndex, true);
                node.second = new AdjacentItem(builder.owner, clue.itemA, positionIndex, stepIndex, false);
            } else {
                // Unplaced or locked items get default links.
                node.first = new AdjacentItem();
                node.second = new AdjacentItem();
            }
            builder.parts[item.index] = node;
        }

        // Keep only links that point back to each other
        for (LinkNode node : builder.parts) {
            for (int side = 0; side <= 1; side++) {
                AdjacentItem link = (AdjacentItem) (side == 0 ? node.first : node.second);
                // Only links that point at an item rather than a free position need a matching
                // link back.
                if (link.state == 2 && !link.hasPosition()) {
                    LinkNode otherNode = builder.parts[link.item.index];
                    AdjacentItem backLink = (AdjacentItem) (ShapeMeshBuilder.PAIR_SIDE[side] == 0 ? otherNode.first : otherNode.second);
                    if (backLink.state == 2 && !backLink.hasPosition() && backLink.item == node.owner) {
                        // A mutual link to a locked item is set to state 1, and a link without a
                        // matching back link is set to state 3. Neither is drawn, since only state
                        // 2 reaches the loop below.
                        if (!backLink.hasPosition() && backLink.item.locked) {
                            link.state = 1;
                        }
                    } else {
                        link.state = 3;
                    }
                }
            }
        }

        HashMap<Integer, PointPairKey> uniquePairs = new HashMap<>();
        for (LinkNode node : builder.parts) {
            for (int side = 0; side <= 1; side++) {
                AdjacentItem link = (AdjacentItem) (side == 0 ? node.first : node.second);
                if (link.state == 2) {
                    Island owner = (Island) node.owner;
                    Point from = owner.reserveCell.position;
                    Point to = link.hasPosition() ? link.position.clone() : link.item.reserveCell.position.clone();
                    int colorIndex = owner.groupIndex;
                    PointPairKey pair = new PointPairKey(from, to, colorIndex);
                    // Five bits per field, with the group in the lowest bits. For example, (1, 2)
                    // to (1, 3) in group 0 gives 1048576 + 65536 + 1024 + 96 = 1115232. Fields
                    // stay apart only while each value is below 32.
                    Integer key = (pair.start.x << 20) + (pair.start.y << 15) + (pair.end.x << 10) + (pair.end.y << 5) + colorIndex;
                    if (!uniquePairs.containsKey(key)) {
                        uniquePairs.put(key, pair);
                    }
                }
            }
        }

        // Split long straight lines into unit segments
        HashMap<Integer, ArrayList<PointPairKey>> groupedPairs = new HashMap<>();
        for (PointPairKey pair : uniquePairs.values()) {
            Point start = pair.start;
            Point end = pair.end;
            int colorIndex = pair.colorIndex;
            // A vertical run of two or more cells becomes unit pieces: (2, 1) to (2, 4) yields (2,
            // 1)-(2, 2), (2, 2)-(2, 3) and (2, 3)-(2, 4). Pieces are grouped by positionKey, so
            // pieces from different groups can end up in one list.
            if (start.x == end.x && Math.abs(start.y - end.y) >= 2) {
                int min = Math.min(pair.start.y, pair.end.y);
                while (min < Math.max(pair.start.y, pair.end.y)) {
                    int x = pair.start.x;
                    Point partStart = new Point(x, min);
                    min++;
                    Point partEnd = new Point(x, min);
                    PointPairKey part = new PointPairKey(partStart, partEnd, colorIndex);
                    Integer key = part.positionKey();
                    if (!groupedPairs.containsKey(key)) {
                        groupedPairs.put(key, new ArrayList<>());
                    }
                    groupedPairs.get(key).add(part);
                }
                continue;
            }
            // Horizontal runs are cut the same way along x.
            if (pair.start.y == pair.end.y && Math.abs(pair.start.x - pair.end.x) >= 2) {
                int min = Math.min(pair.start.x, pair.end.x);
                while (min < Math.max(pair.start.x, pair.end.x)) {
                    int y = pair.start.y;
                    Point partStart = new Point(min, y);
                    min++;
                    Point partEnd = new Point(min, y);
                    PointPairKey part = new PointPairKey(partStart, partEnd, colorIndex);
                    Integer key = part.positionKey();
                    if (!groupedPairs.containsKey(key)) {
                        groupedPairs.put(key, new ArrayList<>());
                    }
                    groupedPairs.get(key).add(part);
                }
                continue;
            }
            // Unit steps and diagonals are grouped whole.
            Integer key = pair.positionKey();
            if (!groupedPairs.containsKey(key)) {
                groupedPairs.put(key, new ArrayList<>());
            }
            groupedPairs.get(key).add(pair);
        }

        // Segments sharing a position get their own share of the width
        builder.segments = new ArrayList<>();
        for (Integer key : groupedPairs.keySet()) {
            ArrayList<PointPairKey> list = groupedPairs.get(key);
            int slot = 0;
            for (PointPairKey pair : list) {
                // n pieces on one spot split the width evenly. With 3 pieces, piece k gets [k/3,
                // (k+1)/3). A lone piece keeps a null widthShare.
                if (list.size() > 1) {
                    int size = list.size();
                    float f = slot;
                    float total = size;
                    pair.widthShare = new Range(f / total, (f + 1.0F) / total);
                }
                builder.segments.add(pair);
                slot++;
            }
        }
        // HashMap iteration order is not defined, so this sort alone fixes the order of
        // builder.segments.
        Collections.sort(builder.segments, new MultiComparator(0));
        // buildMesh works from the parts and the sorted segments set above.
        builder.buildMesh();
    }
}
