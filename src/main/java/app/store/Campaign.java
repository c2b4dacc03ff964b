/*
 * Keeps level packs in insertion order and also in a map keyed by each pack's first level number
 * as a string. addEntry is the single place that links a pack back to this campaign and stamps it
 * with currentGroup, and both date fills go through it. refreshStatuses reads through
 * prefs.storage, so prefs must be set first. The sum and total methods read each pack's
 * completedCount and size after refreshStatuses has set them.
 */
package app.store;

import island.logic.PuzzleSettings;
import common.DateRange;
import app.store.Point;
import debug.Check;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A list of level packs, also indexed by their first level number.
 */
public final class Campaign {
    public final String keyPrefix;

    public GameAppBase owner;

    public PuzzleSettings prefs;

    public final ArrayList entries;
    /**
     * Keyed by Integer.toString(firstLevelNumber). A second pack with the same first number
     * replaces the first one here, while the list keeps both.
     */
    public final HashMap entriesByCode;

    public int numberingMode;
    /**
     * Copied into groupId by addEntry, so set it before adding the packs that belong to a group.
     */
    public int currentGroup;

    public Campaign() {
        this.entries = new ArrayList();
        this.entriesByCode = new HashMap();
        numberingMode = 1;
        currentGroup = 0;
        this.keyPrefix = "";
    }

    public final void addEntry(LevelPack entry) {
        entry.campaign = this;
        entry.groupId = currentGroup;

        entries.add(entry);
        entriesByCode.put(Integer.toString(entry.firstLevelNumber), entry);
    }

    public final void fillDays(DateRange range) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(range.start);
        Date date = calendar.getTime();

        // Calendar keeps the time of day of range.start, so range.end is compared with that time.
        // If range.end has an earlier time of day, its own day is left out. A start after the end
        // adds no packs.
        while (date.compareTo(range.start) >= 0 && date.compareTo(range.end) <= 0) {
            // Calendar.MONTH is zero-based. For example, year%100 = 7, month index 0 and day 9
            // give code 70009, and the pack's first level number is 7000900.
            int value = 10000 * (calendar.get(Calendar.YEAR) % 100) + 100 * calendar.get(Calendar.MONTH)
                    + calendar.get(Calendar.DAY_OF_MONTH);
            LevelPack pack = new LevelPack(value * 100);
            pack.visibleCount = 3;
            pack.date = calendar.getTime();
            addEntry(pack);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            date = calendar.getTime();
        }
    }

    public final void fillWeeks(DateRange range) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(range.start);
        Date date = calendar.getTime();

        int weekIndex = 1;

        while (date.compareTo(range.start) >= 0 && date.compareTo(range.end) <= 0) {
            int year = calendar.get(Calendar.YEAR);
            // Example: year%100 = 25 and week 3 give base 2503. The three packs get codes 25030,
            // 25031 and 25032, so their first level numbers are 2503000, 2503100 and 2503200, all
            // with the same date.
            int base = 100 * (year % 100) + weekIndex;

            for (int index = 0; index < 3; index++) {
                int value = 10 * base + index;
                LevelPack pack = new LevelPack(value * 100);
                pack.visibleCount = 3;
                pack.date = calendar.getTime();
                addEntry(pack);
            }

            calendar.add(Calendar.DAY_OF_MONTH, 7);
            date = calendar.getTime();
            // The week counter starts again at 1 with each new year.
            if (calendar.get(Calendar.YEAR) == year) {
                weekIndex++;
            } else {
                weekIndex = 1;
            }
        }
    }

    /**
     * Linear scan that returns the first pack whose range [firstLevelNumber, firstLevelNumber +
     * size) contains levelId. Returns null if no pack's range contains it.
     */
    public final LevelPack findEntry(int levelId) {
        Iterator iterator = entries.iterator();

        while (iterator.hasNext()) {
            LevelPack entry = (LevelPack) iterator.next();
            int start = entry.firstLevelNumber;
            if (levelId >= start && levelId < start + entry.size) {
                return entry;
            }
        }

        return null;
    }

    public final void refreshStatuses() {
        Iterator entryIterator = entries.iterator();

        while (entryIterator.hasNext()) {
            LevelPack entry = (LevelPack) entryIterator.next();
            // A missing key yields "", so every level keeps its initial status.
            String key = "l_" + Integer.toString(entry.firstLevelNumber);
            String marks = entry.campaign.prefs.storage.getString(key, "");
            int[] statuses = entry.statuses;

            int index = 0;
            while (index < entry.size) {
                // Every level is first reset to its initial status, so levels with no stored mark
                // keep that default.
                statuses[index] = entry.initialStatus(entry.firstLevelNumber + index);
                index++;
            }

            entry.recount();
            index = 0;

            // Each stored mark overrides the status of one level.
            while (index < entry.size) {
                // Marks shorter than the pack leave the remaining levels unchanged, and characters
                // beyond size are ignored.
                if (index < marks.length()) {
                    char mark = marks.charAt(index);
                    int value;
                    // '.' maps to 2, '0' to '3' map to 3 to 6, and 'X' maps to 1. Any other
                    // character fails Check.verify and, if that returns, is treated as 1.
                    switch (mark) {
                        case '.':
                            value = 2;
                            break;
                        case '0':
                            value = 3;
                            break;
                        case '1':
                            value = 4;
                            break;
                        case '2':
                            value = 5;
                            break;
                        case '3':
                            value = 6;
                            break;
                        case 'X':
                            value = 1;
                            break;
                        default:
                            Check.verify("Pack.getStatus", false);
                            value = 1;
                    }

                    statuses[index] = value;
                }

                index++;
            }

            entry.recount();
        }
    }

    /**
     * Sums completedCount over every pack whose first level number satisfies filter.matches. The
     * result is 0 if none match.
     */
    public final int sumMatching(Point filter) {
        int total = 0;
        Iterator iterator = entries.iterator();

        while (iterator.hasNext()) {
            LevelPack entry = (LevelPack) iterator.next();
            if (filter.matches(entry.firstLevelNumber)) {
                total += entry.completedCount;
            }
        }

        return total;
    }

    /**
     * Makes two passes. The first finds the latest date within the group, and the second
     * sums completed levels (x) and sizes (y) of the group's packs with exactly that date. Returns
     * null when the group has no packs.
     */
    public final Point getTotalsForLatestDate(int group) {
        Date latest = null;
        Iterator iterator = entries.iterator();

        while (iterator.hasNext()) {
            LevelPack entry = (LevelPack) iterator.next();
            if (entry.groupId != group) {
                continue;
            }

            if (latest == null) {
                latest = entry.date;
            } else if (latest.before(entry.date)) {
                latest = entry.date;
            }
        }

        if (latest == null) {
            return null;
        }

        Point totals = new Point();
        totals.x = 0;
        totals.y = 0;
        iterator = entries.iterator();

        while (iterator.hasNext()) {
            LevelPack entry = (LevelPack) iterator.next();
            // Dates must match to the millisecond. Because fillWeeks gives its three packs one
            // shared date, the totals for such a group cover those three packs of the last week.
            if (entry.groupId != group || entry.date.compareTo(latest) != 0) {
                continue;
            }

            totals.x += entry.completedCount;
            totals.y += entry.size;
        }

        return totals;
    }
}
