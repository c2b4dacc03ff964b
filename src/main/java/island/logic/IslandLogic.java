/*
 * Sets up a LogicEngine for two board variants chosen by type: 0 takes the kind-2 path, and every
 * other value takes the kind-1 default path. Each variant seeds a per-level Random, adds column,
 * row and optional region clues, and places one Island per slot on randomly permuted cells. It
 * then adds two cell clues for every item except index 0. For type 1 a fixed five-by-five tutorial
 * level and its scripted walkthrough can replace generation. finalizeClues reads each item's cell
 * position, so items must already be placed by generateGrid or hasPresetLevel before it runs.
 */
package island.logic;

import app.store.Level;
import app.store.Point;
import app.store.Tutorial;

import debug.Check;

import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

public final class IslandLogic extends LogicEngine {
    /**
     * Selects the branch in every override: 0 takes the kind-2 path and any other value the
     * default path. hasPresetLevel and onEvent act only for exactly 1.
     */
    public final int type;

    public IslandLogic(GameScreen game, int type) {
        super(game);
        this.type = type;
    }

    @Override // island.logic.LogicEngine
    public final Random createRandom(Level level) {
        // Both branches seed with the level number and discard the first 233 longs, so a given
        // level number always yields the same sequence of later draws, and so the same generated
        // puzzle.
        switch (this.type) {
            case 0:
                Random random = new Random(level.levelNumber);
                for (int draw = 0; draw < 233; draw++) {
                    random.nextLong();
                }
                return random;
            default:
                Random levelRandom = new Random(level.levelNumber);
                for (int draw = 0; draw < 233; draw++) {
                    levelRandom.nextLong();
                }
                return levelRandom;
        }
    }

    @Override // island.logic.LogicEngine
    public final void fillLevel(LevelSetup setup) {
        switch (this.type) {
            case 0:
                // Type 0 adds one column clue per group and column, each with span 1. In this file
                // axis 2 pairs with x and columns and axis 1 with y and rows, as the cell clues in
                // finalizeClues show.
                for (int groupIndex = 0; groupIndex < this.groupCount; groupIndex++) {
                    for (int column = 0; column < this.boardSize.x; column++) {
                        Clue clue = new Clue();
                        clue.setSpanClue(2, column, 1, groupIndex);
                        this.clues.add(clue);
                    }
                }
                for (int row = 0; row < this.boardSize.y; row++) {
                    Clue clue = new Clue();
                    // Each row gets a single clue, with span spec.height and group 99, which
                    // Island.matchesGroup treats as matching every group, instead of one clue per
                    // group.
                    clue.setSpanClue(1, row, setup.spec.height, 99);
                    this.clues.add(clue);
                }
                // Region clues are added only when the spec has values. Each group gets one type-7
                // clue whose count is cellsPerLine / maxValue, so 6 cells per line over 3 values
                // expects 2 of each. Integer division drops any remainder: 5 over 2 gives 2.
                if (setup.spec.maxValue > 0) {
                    this.regions = setup.spec.cells;
                    this.regionCount = setup.spec.maxValue;
                    for (int groupIndex = 0; groupIndex < this.groupCount; groupIndex++) {
                        Clue clue = new Clue();
                        int perValue = setup.spec.cellsPerLine / this.regionCount;
                        clue.type = 7;
                        clue.expected = true;
                        clue.count = perValue;
                        clue.limit = groupIndex;
                        clue.regionMap = this.regions;
                        clue.regionCount = this.regionCount;
                        clue.updateSpecialFlag();
                        this.clues.add(clue);
                    }
                    return;
                }
                return;
            default:
                // The default path gives every group its own column clues with span spec.width and
                // its own row clues with span spec.height, so two groups on a 4 by 4 board get 16
                // span clues.
                for (int groupIndex = 0; groupIndex < this.groupCount; groupIndex++) {
                    for (int column = 0; column < this.boardSize.x; column++) {
                        Clue clue = new Clue();
                        clue.setSpanClue(2, column, setup.spec.width, groupIndex);
                        this.clues.add(clue);
                    }
                    for (int row = 0; row < this.boardSize.y; row++) {
                        Clue clue = new Clue();
                        clue.setSpanClue(1, row, setup.spec.height, groupIndex);
                        this.clues.add(clue);
                    }
                }
                // The region clues are built exactly as on the type-0 path, one per group sharing
                // the same region map.
                if (setup.spec.maxValue > 0) {
                    this.regions = setup.spec.cells;
                    this.regionCount = setup.spec.maxValue;
                    for (int groupIndex = 0; groupIndex < this.groupCount; groupIndex++) {
                        Clue clue = new Clue();
                        int perValue = setup.spec.cellsPerLine / this.regionCount;
                        clue.type = 7;
                        clue.expected = true;
                        clue.count = perValue;
                        clue.limit = groupIndex;
                        clue.regionMap = this.regions;
                        clue.regionCount = this.regionCount;
                        clue.updateSpecialFlag();
                        this.clues.add(clue);
                    }
                    return;
                }
                return;
        }
    }

    @Override // island.logic.LogicEngine
    public final void generateGrid(LevelSetup setup, Random random) {
        switch (this.type) {
            case 0: {
                // Type 0 requires a kind-2 spec and at most two groups. values holds each item's
                // value, indexed first by group and then by slot within the group.
                Check.verify("IslandLogicRect.startGameCreateItems type", setup.spec.kind == 2);
                Check.verify("IslandLogicRect.startGameCreateItems itemsGroups > 2", this.groupCount <= 2);
                int[][] values = randomAssignment(random);
                int attempts = 0;
                int[] xs;
                int[] ys;
                boolean valid;
                // Retry until every line holds each value equally often and no blocked cell is used
                do {
                    attempts++;
                    // Both permutations are redrawn on every attempt. The verifications require
                    // exactly boardSize.y entries in xs and the same count in ys, giving one board
                    // position per item.
                    xs = BaseEngine.randomPermutations(random, this.boardSize.x, setup.spec.width);
                    ys = BaseEngine.randomPermutations(random, this.boardSize.y, 1);
                    Check.verify("IslandLogicRect.startGameCreateItems size.y=X", this.boardSize.y == xs.length);
                    Check.verify("IslandLogicRect.startGameCreateItems X=Y", xs.length == ys.length);
                    // Without a region map the first draw is kept at once and no balance check
                    // runs.
                    if (setup.spec.cells == null) {
                        break;
                    }
                    valid = true;
                    for (int line = 0; line < setup.spec.repeatCount; line++) {
                        LevelStructure spec = setup.spec;
                        int valueCount = spec.maxValue;
                        int[] counts = new int[valueCount];
                        int start = spec.cellsPerLine * line;
                        for (int n = start; n < setup.spec.cellsPerLine + start; n++) {
                            int value = setup.spec.cells[xs[n]][ys[n]];
                            // A cell holding -2 is not counted and -1 rejects the draw. Any other
                            // value is used directly as an index into counts, so it must lie below
                            // maxValue.
                            if (value != -2) {
                                if (value != -1) {
                                    counts[value]++;
                                } else {
                                    valid = false;
                                }
                            }
                        }
                        for (int v = 0; v < valueCount; v++) {
                            // Each count must equal cellsPerLine / maxValue. The break leaves only
                            // this value loop, so later lines are still counted even after the
                            // draw is rejected.
                            if (counts[v] != spec.cellsPerLine / spec.maxValue) {
                                valid = false;
                                break;
                            }
                        }
                    }
                } while (!valid);
                // The attempt total is only logged, once it exceeds 1000 tries.
                if (attempts > 1000) {
                    Log.d("GAME LOOP", puzzleInfo + ", loop: " + attempts);
                }
                // Item n takes position n and joins group n / boardSize.x at slot n % boardSize.x.
                // With boardSize.x 4, item 5 joins group 1 with value values[1][1].
                for (int n = 0; n < this.boardSize.y; n++) {
                    TileInfo tile = getCell(new Point(xs[n], ys[n]));
                    int width = this.boardSize.x;
                    int group = n / width;
                    int value = values[group][n % width];
                    this.items[n] = new Island(group, n, tile, value);
                }
                return;
            }
            default: {
                // The default path needs a kind-1 spec and at most two groups. It first marks
                // every cell free, so each group can claim cells that no earlier group has taken.
                Check.verify("IslandLogicSquare.startGameCreateItems type", setup.spec.kind == 1);
                Check.verify("IslandLogicSquare.startGameCreateItems itemsGroups > 2", this.groupCount <= 2);
                int[][] values = randomAssignment(random);
                for (int x = 0; x < this.boardSize.x; x++) {
                    for (int y = 0; y < this.boardSize.y; y++) {
                        this.cells[x][y].free = true;
                    }
                }
                int group = 0;
                // Groups are placed one at a time. attempts restarts for each group, and any
                // rejected draw loops back for fresh permutations of both axes.
                while (group < this.groupCount) {
                    int attempts = 0;
                    attemptLoop:
                    while (true) {
                        attempts++;
                        int[] xs = BaseEngine.randomPermutations(random, this.boardSize.x, setup.spec.width);
                        int[] ys = BaseEngine.randomPermutations(random, this.boardSize.y, setup.spec.height);
                        // Each draw must supply exactly cellsPerLine positions, one per item of
                        // the group.
                        Check.verify("IslandLogicSquare.startGameCreateItems G=X", setup.spec.cellsPerLine == xs.length);
                        Check.verify("IslandLogicSquare.startGameCreateItems X=Y", xs.length == ys.length);
                        boolean valid = true;
                        // A draw is rejected if it touches any cell already taken by an earlier
                        // group.
                        for (int n = 0; n < setup.spec.cellsPerLine; n++) {
                            if (!getCell(new Point(xs[n], ys[n])).free) {
                                valid = false;
                                break;
                            }
                        }
                        LevelStructure spec = setup.spec;
                        if (spec.cells != null) {
                            int valueCount = spec.maxValue;
                            int[] counts = new int[valueCount];
                            for (int n = 0; n < xs.length; n++) {
                                int value = setup.spec.cells[xs[n]][ys[n]];
                                // As on the type-0 path, -2 cells are skipped and -1 cells reject
                                // the draw. This count runs over the whole draw rather than over
                                // separate lines.
                                if (value != -2) {
                                    if (value != -1) {
                                        counts[value]++;
                                    } else {
                                        valid = false;
                                    }
                                }
                            }
                            // Each value must appear equally often, else draw new positions
                            for (int v = 0; v < valueCount; v++) {
                                if (counts[v] != spec.cellsPerLine / spec.maxValue) {
                                    continue attemptLoop;
                                }
                            }
                        }
                        if (valid) {
                            if (attempts > 1000) {
                                Log.d("GAME LOOP", puzzleInfo + ", loop: " + attempts);
                            }
                            // The item index is boardSize.x * group + n, so with boardSize.x 5,
                            // group 1 slot 2 gets index 7. Clearing free on the tile keeps later
                            // groups from drawing it.
                            for (int n = 0; n < setup.spec.cellsPerLine; n++) {
                                TileInfo tile = getCell(new Point(xs[n], ys[n]));
                                Check.verify("IslandLogicSquare.startGameCreateItems Items FREE", tile.free);
                                int index = this.boardSize.x * group + n;
                                int value = values[group][n];
                                this.items[index] = new Island(group, index, tile, value);
                                tile.free = false;
                            }
                            group++;
                            break;
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * placedItem is dereferenced below, so the check must come first. Type 0 runs the column
     * step for both groups 0 and 1, whatever the cell's own group.
     */
    @Override // island.logic.LogicEngine
    public final void onCellChanged(TileInfo cell) {
        // The default path passes the placed item's own group to both the column and the row call.
        // Type 0 passes it only to markRow.
        switch (this.type) {
            case 0:
                Check.verify("IslandLogicRect.eliminateAllMarksInLine", cell.placedItem != null);
                markColumn(cell, 0);
                markColumn(cell, 1);
                markRow(cell, cell.placedItem.groupIndex);
                return;
            default:
                Check.verify("IslandLogicSquare.eliminateAllMarksInLine", cell.placedItem != null);
                markColumn(cell, cell.placedItem.groupIndex);
                markRow(cell, cell.placedItem.groupIndex);
                return;
        }
    }

    /**
     * Every item except index 0 gets two cell clues: one on its column (2, position.x) and one on its
     * row (1, position.y). The random flag only decides which is added in the first pass.
     */
    @Override // island.logic.LogicEngine
    public final void finalizeClues(Random random) {
        switch (this.type) {
            case 0:
                // One boolean is drawn per item, item 0 included, so the Random advances by
                // items.length draws whatever the clue count. The flags are looked up by
                // island.index, which must lie below items.length.
                boolean[] columnFirst = new boolean[this.items.length];
                for (int index = 0; index < columnFirst.length; index++) {
                    columnFirst[index] = random.nextBoolean();
                }
                for (int round = 0; round < 2; round++) {
                    for (Island island : this.items) {
                        if (island.index != 0) {
                            // With the flag true, round 0 adds the column clue from position.x and
                            // round 1 adds the row clue from position.y. With false the order
                            // flips, so each item still gets both.
                            if ((round == 0) == columnFirst[island.index]) {
                                Clue clue = new Clue();
                                clue.setCellClue(island, true, 2, island.cell.position.x);
                                clue.keepAsHint = true;
                                this.clues.add(clue);
                            } else {
                                Clue clue = new Clue();
                                clue.setCellClue(island, true, 1, island.cell.position.y);
                                clue.keepAsHint = true;
                                this.clues.add(clue);
                            }
                        }
                    }
                }
                return;
            default:
                // Same scheme as the type-0 branch: one random flag per item, two rounds, and both
                // a column and a row clue for every item except index 0.
                boolean[] columnFirstByItem = new boolean[this.items.length];
                for (int index = 0; index < columnFirstByItem.length; index++) {
                    columnFirstByItem[index] = random.nextBoolean();
                }
                for (int round = 0; round < 2; round++) {
                    for (Island island : this.items) {
                        if (island.index != 0) {
                            if ((round == 0) == columnFirstByItem[island.index]) {
                                Clue clue = new Clue();
                                clue.setCellClue(island, true, 2, island.cell.position.x);
                                clue.keepAsHint = true;
                                this.clues.add(clue);
                            } else {
                                Clue clue = new Clue();
                                clue.setCellClue(island, true, 1, island.cell.position.y);
                                clue.keepAsHint = true;
                                this.clues.add(clue);
                            }
                        }
                    }
                }
                return;
        }
    }

    @Override // island.logic.LogicEngine
    public boolean hasPresetLevel(Level level) {
        switch (this.type) {
            case 1:
                // Only this level number has a preset. Other type-1 levels return false without
                // consulting the base class, while every other type delegates to it.
                if (level.levelNumber == 105100000) {
                    // The fixed board is 5 by 5 with one group and no region map. createCells must
                    // run before the kind and type writes below, which set individual cells.
                    this.boardSize = new Point(5, 5);
                    this.groupCount = 1;
                    this.regions = null;
                    this.regionCount = 0;
                    createCells();
                    this.cells[0][0].kind = 1;
                    this.cells[0][4].kind = 1;
                    this.cells[4][0].kind = 1;
                    this.cells[4][4].kind = 1;
                    this.cells[4][0].type = 1;
                    this.cells[0][3].type = 2;
                    this.cells[1][2].kind = 3;
                    this.cells[2][2].kind = 3;
                    this.cells[3][2].kind = 3;
                    this.cells[1][3].kind = 3;
                    this.cells[2][3].kind = 3;
                    this.cells[2][3].type = 3;
                    this.cells[3][2].type = 11;
                    this.cells[4][1].kind = 4;
                    this.cells[4][2].kind = 4;
                    this.cells[4][3].kind = 4;
                    this.cells[4][1].type = 4;
                    // Five items are created, one per column, each with a value equal to its
                    // index. createCellMarks runs only after all five are placed.
                    this.items = new Island[this.boardSize.x];
                    this.items[0] = new Island(0, 0, getCell(new Point(4, 3)), 0);
                    this.items[1] = new Island(0, 1, getCell(new Point(1, 0)), 1);
                    this.items[2] = new Island(0, 2, getCell(new Point(2, 2)), 2);
                    this.items[3] = new Island(0, 3, getCell(new Point(0, 1)), 3);
                    this.items[4] = new Island(0, 4, getCell(new Point(3, 4)), 4);
                    createCellMarks();
                    // The clue list is replaced rather than appended to, then gets one span-1 clue
                    // for each column and each row of group 0.
                    this.clues = new ArrayList<>();
                    for (int column = 0; column < this.boardSize.x; column++) {
                        Clue clue = new Clue();
                        clue.setSpanClue(2, column, 1, 0);
                        this.clues.add(clue);
                    }
                    for (int row = 0; row < this.boardSize.y; row++) {
                        Clue clue = new Clue();
                        clue.setSpanClue(1, row, 1, 0);
                        this.clues.add(clue);
                    }
                    // These two cell clues pin item 1 to row 0 and column 1, matching its
                    // placement at (1, 0). The row clue for item 2 names row 2, matching its cell
                    // (2, 2).
                    Clue clue3 = new Clue();
                    clue3.setCellClue(this.items[1], true, 1, 0);
                    this.clues.add(clue3);
                    Clue clue4 = new Clue();
                    clue4.setCellClue(this.items[1], true, 2, 1);
                    this.clues.add(clue4);
                    Clue clue5 = new Clue();
                    clue5.setCellClue(this.items[2], true, 1, 2);
                    this.clues.add(clue5);
                    Clue clue6 = new Clue();
                    clue6.setGroupClue(this.items[2], true, 0, 1);
                    this.clues.add(clue6);
                    Clue clue7 = new Clue();
                    clue7.type = 4;
                    clue7.itemA = this.items[3];
                    clue7.expected = true;
                    clue7.value = 3;
                    clue7.itemB = this.items[1];
                    clue7.updateSpecialFlag();
                    this.clues.add(clue7);
                    Clue clue8 = new Clue();
                    clue8.setGroupClue(this.items[4], true, 2, 8);
                    this.clues.add(clue8);
                    // The finished clue set must make checkSolutionCount return exactly 1, or the
                    // verification fails.
                    Check.verify("IslandLogicSquare.setupTutorialLevel", checkSolutionCount(9999, 1) == 1);
                    return true;
                }
                return false;
            default:
                return super.hasPresetLevel(level);
        }
    }

    @Override // island.logic.LogicEngine
    public void onEvent(Tutorial tutorial) {
        // Only type 1 has a script. Other types add no steps.
        switch (this.type) {
            case 1:
                // Steps are appended in sequence, and each CLUE_ or MARK_ tap is followed by a
                // MODAL_AROUND tap.
                tutorial.addDelayStep(6000);
                tutorial.addWaitStep("tutorial_game_1A");
                tutorial.addTapStep("CLUE_0");
                tutorial.addTapStep("MODAL_AROUND");
                tutorial.addTapStep("CLUE_1");
                tutorial.addTapStep("MODAL_AROUND");
                tutorial.addWaitStep("tutorial_game_1Z");
                // The drag targets match the preset placements when a cell name is the x column as
                // a letter from A followed by y plus one. Item 1 at (1, 0) goes to CELL_B1, and
                // item 2 at (2, 2) goes to CELL_C3.
                tutorial.addDragStep("I1_B1", "ITEM_1", "CELL_B1");
                tutorial.addWaitStep("tutorial_game_2A");
                tutorial.addTapStep("CLUE_2");
                tutorial.addTapStep("MODAL_AROUND");
                tutorial.addWaitStep("tutorial_game_2B");
                tutorial.addTapStep("ITEM_2");
                // The five marked cells A3 to E3 form row 2, the row that the cell clue for item 2
                // names.
                tutorial.addMultiClickStep("MARK_ITEM_2", new String[]{"CELL_A3", "CELL_B3", "CELL_C3", "CELL_D3", "CELL_E3"});
                tutorial.addWaitStep("tutorial_game_2C");
                tutorial.addTapStep("CLUE_3");
                tutorial.addTapStep("MODAL_AROUND");
                tutorial.addWaitStep("tutorial_game_2D");
                tutorial.addTapStep("CELL_A3");
                tutorial.addTapStep("MARK_2");
                tutorial.addTapStep("MODAL_AROUND");
                tutorial.addTapStep("CELL_E3");
                tutorial.addTapStep("MARK_2");
                tutorial.addTapStep("MODAL_AROUND");
                tutorial.addWaitStep("tutorial_game_2E");
                tutorial.addTapStep("CELL_B3");
                tutorial.addTapStep("MARK_2");
                tutorial.addTapStep("MODAL_AROUND");
                tutorial.addWaitStep("tutorial_game_2Z");
                tutorial.addDragStep("I2_C3", "ITEM_2", "CELL_C3");
                tutorial.addWaitStep("tutorial_game_3A");
                tutorial.addTapStep("CLUE_4");
                tutorial.addTapStep("MODAL_AROUND");
                tutorial.addWaitStep("tutorial_game_3B");
                tutorial.addTapStep("ITEM_3");
                // The four marked cells A2, B2, C2 and C1 include A2, item 3's preset cell (0, 1),
                // which the later drag targets.
                tutorial.addMultiClickStep("MARK_ITEM_3", new String[]{"CELL_A2", "CELL_B2", "CELL_C2", "CELL_C1"});
                tutorial.addWaitStep("tutorial_game_3C");
                tutorial.addTapStep("CELL_C1");
                tutorial.addTapStep("MARK_3");
                tutorial.addTapStep("MODAL_AROUND");
                tutorial.addTapStep("CELL_C2");
                tutorial.addTapStep("MARK_3");
                tutorial.addTapStep("MODAL_AROUND");
                tutorial.addWaitStep("tutorial_game_3D");
                tutorial.addTapStep("CELL_B2");
                tutorial.addTapStep("MARK_3");
                tutorial.addTapStep("MODAL_AROUND");
                tutorial.addWaitStep("tutorial_game_3Z");
                tutorial.addDragStep("I3_A2", "ITEM_3", "CELL_A2");
                tutorial.addWaitStep("tutorial_game_4A");
                tutorial.addTapStep("CLUE_5");
                tutorial.addTapStep("MODAL_AROUND");
                tutorial.addWaitStep("tutorial_game_4B");
                tutorial.addTapStep("ITEM_4");
                // Column D is x 3, item 4's preset column, and the later drag goes to D5, its cell
                // (3, 4).
                tutorial.addMultiClickStep("MARK_ITEM_4", new String[]{"CELL_D1", "CELL_D2", "CELL_D3", "CELL_D4", "CELL_D5"});
                tutorial.addWaitStep("tutorial_game_4C");
                tutorial.addTapStep("CELL_D1");
                tutorial.addTapStep("MARK_4");
                tutorial.addTapStep("MODAL_AROUND");
                tutorial.addTapStep("CELL_D2");
                tutorial.addTapStep("MARK_4");
                tutorial.addTapStep("MODAL_AROUND");
                tutorial.addWaitStep("tutorial_game_4D");
                tutorial.addTapStep("CELL_D4");
                tutorial.addTapStep("MARK_4");
                tutorial.addTapStep("MODAL_AROUND");
                tutorial.addWaitStep("tutorial_game_4Z");
                tutorial.addDragStep("I4_D5", "ITEM_4", "CELL_D5");
                tutorial.addWaitStep("tutorial_game_5Z");
                // Item 0 is placed last, on CELL_E4, its preset cell (4, 3).
                tutorial.addDragStep("I0_E4", "ITEM_0", "CELL_E4");
                return;
            default:
                return;
        }
    }
}
