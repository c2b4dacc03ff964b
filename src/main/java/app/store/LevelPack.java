package app.store;

import debug.Check;
import java.util.Date;

public final class LevelPack
{
	/** Index of first level in this pack. */
	public final int firstLevelNumber;
	
	/** Number of levels in this pack. */
	public final int size;
	
	/**
	 * Method in which this pack is played by the user. This value should be one of
	 * {@link LevelPack#RULE_MODE_NONE} etc.
	 */
	public final int ruleMode;
	
	/** Id of the group this pack belongs to. */
	public int groupId = 0;
	
	/**
	 * Visible number of the first level of this pack, -1 until computed.
	 * See {@link Level#getVisibleNumber}.
	 */
	public int visibleOffset = -1;
	
	/**
	 * Number of levels completed in this pack.
	 */
	public int completedCount = 0;
	
	/**
	 * Date compared between packs when numbering visible levels.
	 */
	public Date date = null;
	
	/**
	 * Number of levels whose seen flags are encoded by {@link #toCode()}.
	 */
	public int visibleCount = 0;

	/**
	 * Completion status of levels in this pack.
	 */
	public final int[] statuses;
	
	/**
	 * Reference the parent campaign that contains this pack.
	 */
	public Campaign campaign;
	
	
	/**
	 * Constructs a new pack of ten levels and sets every level to its initial status.
	 * 
	 * @param firstLevelNumber Index of first level in the pack.
	 */
	public LevelPack(int firstLevelNumber)
	{
		this.firstLevelNumber = firstLevelNumber;
		// Every pack built here has exactly ten levels. statuses is sized from this.
		this.size = 10;
		// With RULE_MODE_NONE, every level starts as INCOMPLETE.
		this.ruleMode = RULE_MODE_NONE;
		this.statuses = new int[this.size];
		
		for (int i = 0; i < this.size; i++)
			this.statuses[i] = this.initialStatus(this.firstLevelNumber + i);
		// Runs after statuses is filled, so completedCount starts correct.
		this.recount();
	}
	

	/**
	 * Unlocks the level with the specified number and updates the central copy if needed.
	 * 
	 * @param level Index of the level to unlock.
	 * @param saveNow Specifies whether to save now or save at a later time.
	 */
	public void unlockLevel(int level, boolean saveNow)
	{
		// The seen flag is stored as 1 under "b_<first>_<level>", the key isLevelSeen reads.
		this.campaign.prefs.storage.putInt(1, "b_" + firstLevelNumber + "_" + level);
		if (saveNow)
			this.campaign.owner.statsManager.syncPack(this.campaign.prefs, this);
	}

	/**
	 * Checks whether the specified level number is included in this pack.

	 * @param levelNumber The level number to check.
	 * @return A value indicating whether or not the specified level is included.
	 */
	public final boolean contains(int levelNumber)
	{
		// Half-open range. Example: first 20, size 10 covers 20..29.
		return levelNumber >= this.firstLevelNumber && 
			levelNumber < this.firstLevelNumber + this.size;
	}
	

	/**
	 * Returns a code that captures the status of the pack, whether this pack is unlocked and 
	 * which levels were seen.
	 */
	public String toCode()
	{
		// Format is status chars, '/', unlock flag, '/', one seen flag per visibleCount, '/'.
		// Example: "0.XXXXXXXX/O/OXX/".
		StringBuilder sb = new StringBuilder(this.statusString());
		
		sb.append('/');
		sb.append(this.isUnlocked() ? 'O' : 'X');
		sb.append('/');
		
		for (int i = 0; i < this.visibleCount; i++)
			sb.append(this.isLevelSeen(i) ? 'O' : 'X');

		sb.append('/');
	
		return sb.toString();
	}


	/**
	 * Returns the initial status for the specified level number. Depending on the rule mode 
	 * for this pack, different initial statuses should be returned.
	 * 
	 * @param levelNumber The level number to check.
	 * @return The initial status for the specified level
	 */
	public int initialStatus(int levelNumber)
	{
		Check.verify("Pack.getInitialStatus - " + levelNumber, this.contains(levelNumber));
		
		switch (this.ruleMode)
		{
		case RULE_MODE_NONE:
			return LevelPack.LEVEL_STATUS_INCOMPLETE;

		case RULE_MODE_IN_ORDER:
			// In RULE_MODE_IN_ORDER only the first level starts playable.
			return (levelNumber == this.firstLevelNumber) ? 
				LevelPack.LEVEL_STATUS_INCOMPLETE : LevelPack.LEVEL_STATUS_PENDING;
		}
		// An unknown mode fails the check and falls back to PENDING.
		Check.verify("Pack.getInitialStatus", false);
		return LevelPack.LEVEL_STATUS_PENDING;
	}


	/**
	 * Returns a String representation for the status of every level in this pack.
	 * 
	 * @return A String representation for the status of every level in this pack.
	 */
	public final String statusString()
	{
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < this.size; i++)		
		{			
			// An unknown status fails the check and is written as a space, so the string still has
			// one char per level.
			char c = ' ';
			switch (this.statuses[i])
			{
			case LEVEL_STATUS_PENDING: c = 'X'; break;
			case LEVEL_STATUS_INCOMPLETE: c = '.'; break;
			case LEVEL_STATUS_COMPLETED_3: c = '0'; break;
			case LEVEL_STATUS_COMPLETED_4: c = '1'; break;
			case LEVEL_STATUS_COMPLETED_5: c = '2'; break;
			case LEVEL_STATUS_COMPLETED_6: c = '3'; break;
			default:
				Check.verify("Pack.getStatusChar", false);
				break;
			}
			
			result.append(c);
		}
		return result.toString();
	}
	

	/**
	 * Checks whether the specified level was seen.
	 * 
	 * @param levelNumber The level number to check.
	 * @return A value indicating whether the seen flag of the level is set.
	 */
	public boolean isLevelSeen(int levelNumber)
	{
		// A missing flag reads as 0, meaning not seen.
		return this.campaign.prefs.storage.getInt(0, "b_" + this.firstLevelNumber + "_" + levelNumber) == 1;
	}


	public boolean isDaily()
	{
		return Level.DAILY_FILTER.matches(this.firstLevelNumber);
	}
	
	
	public boolean isUnlocked()
	{
		return this.campaign.prefs.storage.getInt(0, "pack_unlocked_" + this.firstLevelNumber) == 1;
	}


	public boolean isStandard()
	{
		return Level.STANDARD_FILTER.matches(this.firstLevelNumber);
	}
	
	
	public boolean isWeekly()
	{
		return Level.WEEKLY_FILTER.matches(this.firstLevelNumber);
	}


	/** A standard pack, or a dated pack that was unlocked, can be played. */
	public boolean isFree()
	{
		return this.isStandard() || this.isUnlocked();
	}


	public final void recount()
	{
		int result = 0;
		for (int i = 0; i < this.size; i++)
		{
			int status = this.statuses[i];
			// Completed statuses must stay the contiguous range 3..6 for this count to hold.
			if (status >= LevelPack.LEVEL_STATUS_COMPLETED_3 && status <= LevelPack.LEVEL_STATUS_COMPLETED_6)
				result++;
		}
		this.completedCount = result;
	}


	/**
	 * Persists the status string of this pack.
	 */
	public void save()
	{
		// Saved under "l_<first>", one char per level as in statusString().
		this.campaign.prefs.storage.putString("l_" + this.firstLevelNumber, this.statusString());		
	}
	

	public void unlock(boolean saveNow)
	{
		// Stored as 1 under "pack_unlocked_<first>", the key isUnlocked reads.
		this.campaign.prefs.storage.putInt(1, "pack_unlocked_" + this.firstLevelNumber);
		if (saveNow)
			this.campaign.owner.statsManager.syncPack(this.campaign.prefs, this);
	}
	

	private static final int RULE_MODE_NONE = 1;  // no rules, simple progression
	private static final int RULE_MODE_IN_ORDER = 2;     // advance in level number (and in screen order)
	
		
	/**
	 * Constants for the different statuses of a level. These are saved as integers in the prefs 
	 * object.
	 */
	public static final int LEVEL_STATUS_PENDING = 1;     // set when the level is locked
	public static final int LEVEL_STATUS_INCOMPLETE = 2;  // unlocked, but is not completed
	public static final int LEVEL_STATUS_COMPLETED_3 = 3; // completed, at some objective
	public static final int LEVEL_STATUS_COMPLETED_4 = 4; // completed, at some objective
	public static final int LEVEL_STATUS_COMPLETED_5 = 5; // completed, at some objective
	public static final int LEVEL_STATUS_COMPLETED_6 = 6; // completed, at some objective
}
