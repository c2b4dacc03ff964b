package app.store;

import debug.Check;
import app.store.Point;
import java.util.ArrayList;
import java.util.Date;

public final class Level
{
	public final int levelNumber;
	public final LevelPack pack;
	
	public static final int[] LEVEL_OFFSETS = new int[]
	{
		0x00,
		0x10,
		0x20,
		0x30,
		0x40,
		0x50,
		0x60,
		0x70,
		0x80,
		0x90
	};
	
	public static final int DIGITS[] = new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
	
	public static final int POWERS_OF_TEN[] = new int[]
	{ 
		1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000
	};		

	public static Point STANDARD_FILTER = new Point(-1, -1);
	public static Point DAILY_FILTER = new Point(-1, -1);
	public static Point WEEKLY_FILTER = new Point(-1, -1);


	/**
	* Given a number and an integer rule describing a sub-sequence of digits, return the portion of 
	* the number corresponding to the rule. The low four bits of the rule give the position of the 
	* lowest digit counted from the right (starting at 0), the next four bits the position of the 
	* highest digit.
	* 
	* @param n The number to slice.
	* @param rule The rule describing the slice.
	* @return The corresponding slice of n.
	*/
	public static int extractDigit(int n, int rule)
	{
		// The low nibble is the lowest digit position and the high nibble the highest. Example: n
		// = 98765, rule 0x31 gives 98765 / 10 = 9876, then % 1000 = 876. Both positions must be
		// 0..9 and high minus low at most 8, or the table index leaves POWERS_OF_TEN.
		return (n / POWERS_OF_TEN[rule & 0x0000000F] % 
			POWERS_OF_TEN[((rule & 0x000000F0) >> 4) - (rule & 0x0000000F) + 1]);
	}

	public Level(int levelNumber, LevelPack pack)
	{
		this.levelNumber = levelNumber;
		this.pack = pack;
		Check.verify("Level " + levelNumber + " (pack null)", pack != null);
		Check.verify("Level " + levelNumber + " (pack " + pack.firstLevelNumber + ")", pack.contains(levelNumber));
	}


	public Level(int levelNumber, Campaign campaign)
	{
		this(levelNumber, campaign.findEntry(levelNumber));
	}
	
	
	/**
	 * Offsets this level by a given value (can be negative) and returns the new level.
	 * 
	 * @param offset The number to add to this level's number.
	 * @return The new level or null if the offset level does not belong to the same pack.
	 */
	public final Level offsetLevel(int offset)
	{
		int newLevelNumber = this.levelNumber + offset;
		// Returns null rather than crossing into a neighbouring pack.
		return this.pack.contains(newLevelNumber) ? new Level(newLevelNumber, this.pack) : null;
	}


	/**
	 * Returns the status of this level, as stored in its pack.
	 * 
	 * @return The status of this level.
	 */
	public final int getStatus()
	{
		Check.verify("Pack.getLevelStatus - " + this.levelNumber, this.pack.contains(this.levelNumber));
		// Statuses are indexed relative to the pack's first level.
		return this.pack.statuses[this.levelNumber - this.pack.firstLevelNumber];
	}
	

	/**
	 * Returns the number of this level as shown to the user. The offset of the first level of 
	 * the pack is computed on first use and kept in the pack.
	 * 
	 * @return The number of this level as visible by the user.
	 */
	public final int getVisibleNumber()
	{
		LevelPack pack = this.pack;
		Check.verify("Pack.getLevelVisibleNumber - " + this, pack.contains(this.levelNumber));
		int first = pack.firstLevelNumber;
		// A negative value means not yet computed. The result is cached in the pack and shared by
		// all its levels.
		if (pack.visibleOffset < 0)
		{
			int offset = 0;
			if (pack.isStandard())
			{
				Campaign campaign = pack.campaign;
				int mode = campaign.numberingMode;
				if (mode == 1)
				{
					pack.visibleOffset = 1;
				}
				else if (mode == 2)
				{
					// count the levels of the preceding packs in the same group
					int count = 0;
					// The order of campaign.packs defines the numbering. Example: two earlier
					// packs of 10 in the same group give offset 21.
					for (LevelPack other : (ArrayList<LevelPack>) campaign.entries)
					{
						if (other.firstLevelNumber == first)
						{
							pack.visibleOffset = count + 1;
							break;
						}
						if (other.groupId == pack.groupId)
							count += other.size;
					}
				}
				else
				{
					Check.verify("Pack.calculateVisibleNumberOffset", false);
				}
			}
			// This branch runs after the standard branch and can overwrite the offset that branch
			// set.
			if (pack.isDaily() || pack.isWeekly())
			{
				// count the levels of the preceding packs of the same kind and date
				for (LevelPack other : (ArrayList<LevelPack>) pack.campaign.entries)
				{
					if (pack.isDaily() == other.isDaily() && pack.isWeekly() == other.isWeekly())
					{
						if (other.firstLevelNumber == first)
						{
							pack.visibleOffset = offset + 1;
							break;
						}
						Date played = other.date;
						// Only earlier packs with an equal date add to the offset.
						if (played != null && played.compareTo(pack.date) == 0)
							offset += other.size;
					}
				}
			}
		}
		// Example: offset 21 and levelNumber = first + 3 gives 24.
		return pack.visibleOffset + this.levelNumber - first;
	}

	
	public final boolean isDaily()
	{
		return DAILY_FILTER.matches(this.levelNumber);
	}
	

	public final boolean isStandard()
	{
		return STANDARD_FILTER.matches(this.levelNumber);
	}
	
	
	public final boolean isWeekly()
	{
		return WEEKLY_FILTER.matches(this.levelNumber);
	}
	
	
	/**
	 * Sets the new status of this level. The level must belong to the pack. 
	 * 
	 * @param newStatus The status to set.
	 */
	public final void setStatus(int newStatus)
	{
		LevelPack pack = this.pack;
		Check.verify("Pack.setLevelStatus - " + this.levelNumber, pack.contains(this.levelNumber));
		pack.statuses[this.levelNumber - pack.firstLevelNumber] = newStatus;
		// Recount keeps completedCount in step with statuses.
		pack.recount();
	}
}
