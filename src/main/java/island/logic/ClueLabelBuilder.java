/*
 * Builds the dialog text for one clue in three label rows, optionally under a title. The
 * constructor creates ClueViewComponents for the clue and, based on the clue type, fills its three
 * WidgetView parts through the add*Label helpers, then adds explanatory notes. Each helper maps a
 * code to a localisation key and appends suffixes such as "_note", "_with", "_without_center",
 * "_neg" or "_case4". It then passes either the key with true or already localised text with false
 * to addLabelButton. Only German text takes the case4 variants and the trailing ending phrases.
 */
package island.logic;

import app.store.Animation;
import app.store.LayoutState;
import app.store.WidgetView;
import util.StringUtils;

public final class ClueLabelBuilder extends GameDialog {

    /**
     * Limit 0, 1 or 99 picks the base key, and a count of 0 or more adds "_one" or "_more" and
     * puts the number in front. For example, count 3 and limit 1 show "3 " plus the localised
     * "clue_group_1_item_more". A negative count, as type 8 passes, shows the bare key. An unknown
     * limit falls back to "???".
     */
    public void addGroupLabel(WidgetView panel, int count, int limit) {
        String key = "";
        switch (limit) {
            case 0:
                key = "clue_group_0_item";
                break;
            case 1:
                key = "clue_group_1_item";
                break;
            case 99:
                key = "clue_group_all_item";
                break;
            default:
                key = "???";
                break;
        }

        if (count >= 0) {
            key += count == 1 ? "_one" : "_more";
        }

        if (count >= 0) {
            addLabelButton(panel, count + " " + this.owner.languages.getLocalizedString(key), false);
        } else {
            addLabelButton(panel, key, true);
        }
    }

    /**
     * Plain cell label: no "and", no case4 wording.
     */
    public void addCellLabel(WidgetView panel, Island item) {
        addItemLabel(panel, item, false, false, false);
    }

    /**
     * The key is the group prefix plus itemValue, so groupIndex 1 and itemValue 4 give "animal_4".
     * A groupIndex outside 0 to 2 leaves the prefix empty and the key is just the number. addAnd
     * appends the localised "and", which is used for the first item of a pair. Otherwise German
     * case4 appends the singular or plural ending, chosen by useBothItems.
     */
    public void addItemLabel(WidgetView panel, Island item, boolean addAnd, boolean case4, boolean useBothItems) {
        boolean de = ((String) this.owner.languages.language).equals("de");

        String key = "";
        switch (item.groupIndex) {
            case 0:
                key = "item_";
                break;
            case 1:
                key = "animal_";
                break;
            case 2:
                key = "shell_";
                break;
        }
        key = StringUtils.builder(key).append(item.itemValue).toString();

        // Only German switches to the case4 key; in other languages the case4 flag has no effect.
        if (de && case4) {
            key = StringUtils.concat(key, "_case4");
        }

        String text = this.owner.languages.getLocalizedString(key);
        if (addAnd) {
            text = StringUtils.builder(text, " ").append(this.owner.languages.getLocalizedString("clue_and")).toString();
        } else if (de && case4) {
            text = StringUtils.builder(text, " ").append(this.owner.languages.getLocalizedString(useBothItems ? "clue_ending_items_case4" : "clue_ending_item_case4")).toString();
        }

        addLabelButton(panel, text, false);
    }

    /**
     * Ids 0 to 3 are land kinds and take "_note" when subtype is set; object ids 4 to 11 ignore
     * subtype. The ids follow the order of Clue.terrainNames.
     */
    public void addLandLabel(WidgetView panel, int itemId, boolean subtype, boolean case4) {
        boolean de = ((String) this.owner.languages.language).equals("de");

        String key = "";
        switch (itemId) {
            case 0:
                key = "land_sand" + (subtype ? "_note" : "");
                break;
            case 1:
                key = "land_forest" + (subtype ? "_note" : "");
                break;
            case 2:
                key = "land_mountains" + (subtype ? "_note" : "");
                break;
            case 3:
                key = "land_sea" + (subtype ? "_note" : "");
                break;
            case 4:
                key = "object_ship";
                break;
            case 5:
                key = "object_palm";
                break;
            case 6:
                key = "object_hut";
                break;
            case 7:
                key = "object_volcano";
                break;
            case 8:
                key = "object_pirate";
                break;
            case 9:
                key = "object_river";
                break;
            case 10:
                key = "object_menhir";
                break;
            case 11:
                key = "object_shipwreck";
                break;
            default:
                key = "???";
                break;
        }

        if (de && case4) {
            key = StringUtils.concat(key, "_case4");
        }

        String text = this.owner.languages.getLocalizedString(key);
        // The German case4 ending is always the singular item form here.
        if (de && case4) {
            text = StringUtils.builder(text, " ").append(this.owner.languages.getLocalizedString("clue_ending_item_case4")).toString();
        }

        addLabelButton(panel, text, false);
    }

    /**
     * Row and column take "_with" when addEnding is set, and the three adjacent areas take
     * "_without_center" when useFlag is set; the cell, right and down areas ignore both flags. For
     * example, area 4 with useFlag set and expected false gives
     * "clue_range_adjacent_side_without_center_neg".
     */
    public void addRangeLabel(WidgetView panel, int area, boolean expected, boolean addEnding, boolean useFlag) {
        String key = "";
        switch (area) {
            case 0:
                key = "clue_range_cell";
                break;
            case 1:
                key = "clue_range_row" + (addEnding ? "_with" : "");
                break;
            case 2:
                key = "clue_range_column" + (addEnding ? "_with" : "");
                break;
            case 3:
                key = "clue_range_adjacent_all" + (useFlag ? "_without_center" : "");
                break;
            case 4:
                key = "clue_range_adjacent_side" + (useFlag ? "_without_center" : "");
                break;
            case 5:
                key = "clue_range_adjacent_diagonal" + (useFlag ? "_without_center" : "");
                break;
            case 6:
                key = "clue_range_right";
                break;
            case 7:
                key = "clue_range_down";
                break;
            default:
                key = "???";
                break;
        }

        // a negated clue uses the "_neg" text
        if (!expected) {
            key = StringUtils.concat(key, "_neg");
        }

        addLabelButton(panel, key, true);
    }

    /**
     * Builds the text of a clue: fills the three label rows according to the
     * clue type and adds explanatory notes where needed.
     *
     * Params:
     * game - the active GameScreen
     * model - the current puzzle state, may be null
     * clue - the clue to show
     * isHeading - true to add a title row at the top
     */
    public ClueLabelBuilder(GameScreen game, BaseEngine model, Clue clue, boolean isHeading) {
        super(game);
        if (isHeading) {
            this.addLabel("clue_new_hint_title", true, 0.1f);
            this.addSeparator();
        }
        // Span clues get only the optional title; ClueTile gathers type 1 clues into its row and
        // column tiles.
        if (clue.type == 1) {
            return;
        }

        final ClueViewComponents components = new ClueViewComponents(game, clue);
        final WidgetView[] parts = (WidgetView[]) components.items;
        // Types with no case here leave the three rows empty.
        switch (clue.type) {
            case 2:
                addCellLabel(parts[0], clue.itemA);
                addRangeLabel(parts[1], clue.value, clue.expected, false, false);
                // The third row names the line. For example, value 2 and position 0 give "A", and
                // value 1 and position 0 give "1".
                addLabelButton(parts[2], Clue.rangeLabel(clue.value, clue.position), false);
                break;
            case 3: {
                addCellLabel(parts[0], clue.itemA);
                // useFlag stays false only for land ids 0 to 2 (sand, forest, mountain), so sea
                // and all objects get the "_without_center" wording.
                addRangeLabel(parts[1], clue.value, clue.expected, true, !(clue.position == 0 || clue.position == 1
                        || clue.position == 2));
                // Any area other than the single cell (value 0) selects the land's "_note" text.
                addLandLabel(parts[2], clue.position, clue.value != 0, true);
                switch (clue.value) {
                    case 1:
                        addNoteLabel("clue_same_row_note");
                        break;
                    case 2:
                        addNoteLabel("clue_same_column_note");
                        break;
                    case 3:
                    case 4:
                    case 5:
                        // The sea note needs a model with at least one region, so a null model
                        // skips it safely.
                        if (clue.position == 3 && model != null && model.regionCount > 0) {
                            addNoteLabel("clue_sea_between_islands_note");
                        }
                        if (clue.position == 0) {
                            addNoteLabel("clue_sand_between_cells_note");
                        }
                        break;
                }

                break;
            }
            case 4:
                addCellLabel(parts[0], clue.itemA);
                // Item-to-item clues always pass both flags, so row and column read "_with" and
                // adjacent areas read "_without_center".
                addRangeLabel(parts[1], clue.value, clue.expected, true, true);
                addItemLabel(parts[2], clue.itemB, false, true, false);
                switch (clue.value) {
                    case 1:
                        addNoteLabel("clue_same_row_note");
                        break;
                    case 2:
                        addNoteLabel("clue_same_column_note");
                        break;
                    case 6:
                        addNoteLabel("clue_range_right_note");
                        break;
                    case 7:
                        addNoteLabel("clue_range_down_note");
                        break;
                }

                break;
            case 5:
                // The cell goes in the middle row, with itemB and itemC on either side, while the
                // between text sits in its own PathClueView.
                addCellLabel(parts[1], clue.itemA);
                final PathClueView clueView = new PathClueView(game, null, clue);
                clueView.setSizeInParentByWidth(1.0f, 1.0f);
                final LayoutState defaultStyle = new LayoutState();
                defaultStyle.alignX = 1;
                defaultStyle.alignY = 1;
                clueView.setNormalStyle(defaultStyle);
                // Value 2 means the column form; every other value uses the row wording.
                addLabelButton(clueView, clue.value == 2 ? "clue_between_column" : "clue_between_row", true);
                // itemB goes first and ends with "and" because addAnd is true; itemC then uses the
                // plural German ending.
                addItemLabel(parts[0], clue.itemB, true, true, true);
                addItemLabel(parts[2], clue.itemC, false, true, true);
                addNoteLabel(clue.value == 2 ? "clue_between_column_note" : "clue_between_row_note");
                break;
            case 6:
                // The land comes from position, and count with limit form the "exactly N" group
                // text.
                addLandLabel(parts[0], clue.position, false, false);
                addLabelButton(parts[1], "clue_contains_exactly", true);
                addGroupLabel(parts[2], clue.count, clue.limit);
                break;
            case 7:
                addLabelButton(parts[0], "clue_split_island", true);
                addLabelButton(parts[1], "clue_contains_exactly", true);
                addGroupLabel(parts[2], clue.count, clue.limit);
                break;
            case 8:
                // Column letter from position, then row number from extra: position 1 and extra 2
                // give "B3". The count of -1 makes the group label show the bare key.
                addLabelButton(parts[0], Clue.rangeLabel(2,
                                clue.position) + Clue.rangeLabel(1, clue.extra),
                        false);
                addLabelButton(parts[1], "clue_contains", true);
                addGroupLabel(parts[2], -1, clue.limit);
                break;
            case 9:
                addCellLabel(parts[0], clue.itemA);
                // expected chooses between the same-island and not-same-island wording.
                addLabelButton(parts[1], clue.expected ? "clue_same_island"
                        : "clue_not_same_island", true);
                addItemLabel(parts[2], clue.itemB, false, true, false);
                break;
            case 10:
                // limit picks both the object id and the path text. position packs two indices:
                // the hundreds give the DIRECTION_CODES index and the remainder the STEP_TYPES
                // index, so 203 reads DIRECTION_CODES[2] and STEP_TYPES[3].
                addLandLabel(parts[0], Clue.objectIds[clue.limit], false, false);
                final WidgetView structureLabel = parts[1];
                String pathPart = this.owner.languages.getLocalizedString("clue_path_structure_path_"
                        + clue.limit);
                final int patternIndex = clue.position / 100;
                final int typeIndex = clue.position % 100;
                pathPart += this.owner.languages.getLocalizedString("clue_path_structure_" +
                        IslandLogicPath.STEP_TYPES[typeIndex] + "_" + IslandLogicPath.DIRECTION_CODES[patternIndex]);
                addLabelButton(structureLabel, pathPart + this.owner.languages.getLocalizedString("clue_path_structure_end"), false);
                final WidgetView itemLabel = parts[2];
                String itemKey = "???";
                // A limit outside 0 to 2 leaves the key "???".
                switch (clue.limit) {
                    case 0:
                        itemKey = "item_0";
                        break;
                    case 1:
                        itemKey = "animal_11";
                        break;
                    case 2:
                        itemKey = "shell_7";
                        break;
                    default:
                        break;
                }
                addLabelButton(itemLabel, itemKey, true);
                break;
            case 13:
                // itemA.groupIndex indexes objectIds, so it must be 0, 1 or 2.
                addLandLabel(parts[0], Clue.objectIds[clue.itemA.groupIndex], false, false);
                addLabelButton(parts[1], "clue_path_after", true);
                addCellLabel(parts[2], clue.itemA);
                break;
            case 14:
                // itemB is named first, then "after", then itemA, matching the link that evaluate
                // checks for type 14.
                addCellLabel(parts[0], clue.itemB);
                addLabelButton(parts[1], "clue_path_after", true);
                addCellLabel(parts[2], clue.itemA);
                break;
            case 16: {
                addCellLabel(parts[2], clue.itemA);
                addLabelButton(parts[0],
                        "clue_path_step_before_path_" + clue.itemA.groupIndex, true);
                final PathClueView pathClueView = new PathClueView(game, null, clue);
                pathClueView.setSizeInParentByWidth(1.0f, 1.0f);
                final LayoutState state = new LayoutState();
                state.alignX = 1;
                state.alignY = 1;
                pathClueView.setNormalStyle(state);
                final app.store.Point range = clue.stepOffset;
                String direction;
                // Offsets are written horizontal part first. For example, (-2,1) gives "2 left and
                // 1 down", (0,3) gives "3 down" and (0,0) gives an empty string.
                if (range.x != 0) {
                    direction = "" + Math.abs(range.x) + " " +
                        (range.x < 0 ? this.owner.languages.getLocalizedString("left") : this.owner.languages.getLocalizedString("right"));
                } else {
                    direction = "";
                }

                if (range.x != 0 && range.y != 0) {
                    direction = StringUtils.builder(direction, " ").append(this.owner.languages.getLocalizedString("clue_path_step_before_and")).append(" ").toString();
                }

                if (range.y != 0) {
                    direction = StringUtils.builder(direction).append(Math.abs(range.y)).append(" ").append(range.y < 0 ? this.owner.languages.getLocalizedString("up") : this.owner.languages.getLocalizedString("down")).toString();
                }

                addLabelButton(pathClueView, direction, false);
                break;
            }
            case 17:
                addLabelButton(parts[0], "clue_path_split_path_" + clue.limit, true);
                addLabelButton(parts[1], "clue_path_split_exactly", true);
                // The count is shown as a plain number, not a localised key.
                addLabelButton(parts[2], String.valueOf(clue.count), false);
                addNoteLabel("clue_path_split_note");
                break;
        }
    }

    @Override
    public Animation getDialogTransition(int index) {
        return super.getDialogTransition(index);
    }
}
