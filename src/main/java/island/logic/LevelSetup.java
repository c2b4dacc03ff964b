/*
 * Derives a level's layout from its numeric codes: the grid spec, the clue-type pattern, the clue
 * set and the path and branch limits. getLevelTypeGroup turns digits of a level number into a
 * group number through the code tables, and the static mode picks which set of tables it reads.
 * setupLevelStructureStandard copies one of the fixed specs for a known level id.
 * setupLevelStructureStandardPath instead builds a new spec from the level id's world range and
 * its position in a group of ten. Both then parse an optional grid into spec, build pattern from a
 * typePatterns entry plus an optional prefix, pick clueSet and set pathLimit, and both only read
 * the static tables.
 */
package island.logic;

import app.store.Level;
import app.store.Point;
import debug.Check;
import patterns.LevelPattern;
import tiles.ClueSet;

public final class LevelSetup
{
	/**
	 * Each index adds a Level.LEVEL_OFFSETS entry to a Level.DIGITS entry and is passed to
	 * Level.extractDigit to choose which digit of a level number to read; getLevelTypeGroup uses
	 * levelGroupIndex, bonusGroupIndex and hourglassSizeIndex.
	 */
	public static final int levelGroupIndex      = Level.LEVEL_OFFSETS[1] + Level.DIGITS[0];
	public static final int bonusGroupIndex      = Level.LEVEL_OFFSETS[9] + Level.DIGITS[8];
	public static final int sizeGroupIndex       = Level.LEVEL_OFFSETS[9] + Level.DIGITS[6];
	
	public static final int pathGroupIndex       = Level.LEVEL_OFFSETS[5] + Level.DIGITS[3];
	public static final int splitGroupIndex      = Level.LEVEL_OFFSETS[5] + Level.DIGITS[5];
	public static final int standardGroupIndex   = Level.LEVEL_OFFSETS[4] + Level.DIGITS[4];
	public static final int standardGroupIndexAlt= standardGroupIndex;
	public static final int hourglassGroupIndex  = Level.LEVEL_OFFSETS[6] + Level.DIGITS[5];
	public static final int mixedGroupIndex      = Level.LEVEL_OFFSETS[4] + Level.DIGITS[3];
	public static final int hourglassSizeIndex   = Level.LEVEL_OFFSETS[2] + Level.DIGITS[2];
	
	/**
	 * Static, so it is shared by every caller; it must be set to 0 or 1 before getLevelTypeGroup
	 * can return a table group.
	 */
	public static       int mode = -1;
	/**
	 * x, the lower id of each range, is subtracted from a matching level id to give pathSize, e.g.
	 * 607 gives 7; Point.matches does the range test.
	 */
	public final static Point worldFourRange  = new Point(400,419);
	public final static Point worldFiveRange  = new Point(500,519);
	public final static Point worldSixRange   = new Point(600,619);


	// description of the level setup, e.g. "T105/SD2/CD1"
	public String levelCode;
	/**
	 * Both setup methods set it from pathsCodes and never leave it below 2.
	 */
	public int pathLimit;
	/**
	 * Either the result of copy() on a static spec or a new LevelStructure; parseGrid is applied
	 * to this field.
	 */
	public LevelStructure spec;
	/**
	 * Holds a reference to a shared entry of clueSetGrid or clueSetsByGroup.
	 */
	public ClueSet clueSet;
	/**
	 * Always a new LevelPattern, which lets both setup methods prefix its primary.
	 */
	public LevelPattern pattern;
	/**
	 * Only the path setup sets it, to 2; the standard setup leaves whatever value it had.
	 */
	public int branchLimit;


	/**
	 * Finds a level's group number from digits of its level number. A standard level returns a
	 * digit directly, while daily and weekly levels look up a three-digit code and keep its
	 * hundreds digit.
	 */
	public static int getLevelTypeGroup(Level level)
	{
		// Mode 0 reads the standard tables and mode 1 the world four tables; any other value,
		// including the initial -1, reaches the error below and returns 0.
		switch(mode)
		{
			case 0 :
				// Locked is tested before completed and hidden, so the first matching state wins;
				// a level in none of the three falls through to the error.
				if(level.isStandard())
				{
					// The kinds are tested in the order standard, daily, weekly, and standard
					// levels skip the tables; a level of none of these kinds leaves the switch and
					// reaches the error below.
					return Level.extractDigit(level.levelNumber, bonusGroupIndex);
				}
				else if(level.isDaily())
				{
					// e.g. a check digit of 7 reads 304 and returns group 3.
					int check = Level.extractDigit(level.levelNumber, levelGroupIndex);
					// Dividing by 100 keeps the hundreds digit of the level code, e.g. 306 gives 3
					// and 604 gives 6. check must be 0-9.
					return standardLevelGroups[check] / 100;
				}
				else if(level.isWeekly())
				{
					// e.g. size 2 and check 5 read 305 and return group 3.
					int size = Level.extractDigit(level.levelNumber, hourglassSizeIndex);
					int check = Level.extractDigit(level.levelNumber, levelGroupIndex);
					// size picks the row (0-2) and check the column (0-9) of the path group table.
					return standardPathGroups[size][check] / 100;
				}
				break;
			// Mirrors case 0 over the world four tables, whose codes run from 405 to 605, so a
			// daily check digit of 4 reads 505 and returns 5.
			case 1 :
				if(level.isStandard())
				{
					return Level.extractDigit(level.levelNumber, bonusGroupIndex);
				}
				else if(level.isDaily())
				{
					int check = Level.extractDigit(level.levelNumber, levelGroupIndex);
					return worldFourGroups[check] / 100;
				}
				else if(level.isWeekly())
				{
					int size  = Level.extractDigit(level.levelNumber, hourglassSizeIndex);
					int check = Level.extractDigit(level.levelNumber, levelGroupIndex);
					// e.g. size 1 and check 7 read 507 and return 5.
					return worldFourPathGroups[size][check] / 100;
				}
				break;
			default :
				break;
		}

		// Reached only for a mode other than 0 or 1, or for a level of none of the three kinds; if
		// verify returns, the caller gets 0.
		Check.verify("LevelStructure.getLevelTypeGroup", false);

		return 0;
	}

	
	/**
	 * levelId must be one of the eleven ids in standardCodes, and positionInGroup must be 0-9.
	 * levelId sets the spec, its grid and the type pattern; the position picks one pattern entry,
	 * clueSetGroup with repeatCount picks the clue set, and pathsCodes sets pathLimit.
	 */
	public final void setupLevelStructureStandard(int levelId, int positionInGroup, int pathsCodes, int clueSetGroup)
	{
		// Appends to whatever levelCode already holds, so a second setup call adds a second code.
		this.levelCode = this.levelCode + "T" + levelId + "/SD" + pathsCodes + "/CD" + clueSetGroup;

		// These defaults serve 105 and 205, the cases that set neither patterns nor typeId.
		LevelPattern[] patterns = level105Patterns;
		int 	    typeId = 5;

		// typeId follows the board side for the 10x and 20x ids, so 106 gives 6, while 304, 305
		// and 306 take 6, 7 and 9; 105 and 205 both keep 5.
		switch(levelId)
		{
			case 105 :
				// setGrid is applied to this.spec further down, so each case takes a copy instead
				// of holding the shared static spec.
				this.spec = standardSpec105.copy();
				break;
			case 106 :
				this.spec = standardSpec106.copy();
				patterns = level205Patterns;
				typeId = 6;
				break;
			case 107 :
				this.spec = standardSpec107.copy();
				patterns = level305Patterns;
				typeId = 7;
				break;
			case 108 :
				this.spec = standardSpec108.copy();
				patterns = level108Patterns;
				typeId = 8;
				break;
			case 109 :
				this.spec = standardSpec109.copy();
				patterns = level109Patterns;
				typeId = 9;
				break;

			case 205 :
				this.spec = spec205.copy();
				break;
			case 206 :
				this.spec = spec206.copy();
				patterns = level205Patterns;
				typeId = 6;
				break;
			case 207 :
				this.spec = spec207.copy();
				patterns = level305Patterns;
				typeId = 7;
				break;

			case 304 :
				this.spec = spec304.copy();
				patterns = level304Patterns;
				typeId = 6;
				break;
			case 305 :
				this.spec = spec305.copy();
				patterns = level305SplitPatterns;
				typeId = 7;
				break;
			case 306 :
				this.spec = spec306.copy();
				patterns = level306Patterns;
				typeId = 9;
				break;

			default :
				Check.verify("setupLevelStructureStandard - type", false);
				patterns = null;
				typeId = 1;
				break;
		}


		// typeId indexes typePatterns, whose entries below 4 are null, so every handled level
		// id sets typeId between 5 and 9.
		LevelPattern typePattern = typePatterns[typeId];
		// Builds a fresh pattern from the shared typePatterns entry, so prefixing primary below
		// changes only this instance and never the static table.
		this.pattern = new LevelPattern(1, typePattern.primary, typePattern.secondary);

		// the ten positions of a group are spread evenly over the available patterns
		int setId = positionInGroup / (10 / patterns.length);

		// With three patterns 10/3 is 3, so position 9 gives set 3, one past the end; this clamp
		// folds it onto the last pattern. With four patterns position 9 gives 4 and is clamped to
		// 3.
		if(setId >= patterns.length)
			setId  = patterns.length-1;

		// e.g. level 105 at position 0 parses its 25-character grid into this.spec.
		if(!patterns[setId].primary.equals(""))
			this.spec.parseGrid(patterns[setId].primary);

		// A non-empty secondary goes in front of the type pattern; e.g. level 105 at positions 4-5
		// picks set 2 and yields "X2X1" + "F4F2M2M2".
		if(!patterns[setId].secondary.equals(""))
			this.pattern.primary = patterns[setId].secondary + this.pattern.primary;


		int clueSetId = 0;

		// Any spec that repeats takes the second clue set of its group; clueSetGroup must be 0-3,
		// the rows of clueSetGrid.
		if(this.spec.repeatCount != 1)
		{
			clueSetId = 1;
		}

		// e.g. clueSetGroup 2 and a repeatCount other than 1 read clueSetGrid[2][1].
		this.clueSet = clueSetGrid[clueSetGroup][clueSetId];


		// pathsCodes 1 fixes the limit at 2 and 3 sets it to 1000, while 2 scales it with the
		// spec's totalLength.
		switch(pathsCodes)
		{
			case 1 :
			{
				this.pathLimit = 2;
			}	break;

			case 2 :
			{
				// Two thirds of the total length, rounded: a length of 14 gives 9, a length of 2
				// gives 1 and is raised to 2 below.
				this.pathLimit = Math.round( this.spec.totalLength*2f/3f );
			}	break;

			case 3 :
			{
				this.pathLimit = 1000;
			}	break;
		}

		// The floor of 2 also covers a pathsCodes outside 1-3, which leaves pathLimit at its
		// earlier value.
		if(this.pathLimit < 2)
			this.pathLimit  = 2;
	}
	
	/**
	 * Builds a new spec instead of copying a fixed one. levelId gives pathSize and repeats through
	 * the three world ranges; positionInGroup (0-9) gives the step type, start direction and board
	 * size; levelTypeCode gives the grid layout; and reverseSecond gives the size row offset and
	 * secondPathMode.
	 */
	public final void setupLevelStructureStandardPath(int levelId, int positionInGroup, int levelTypeCode, int pathsCodes, int clueSetGroup, boolean reverseSecond)
	{
		// Cleared for world six and for positions 4-6; only layout type 1 reads it.
		boolean hourglass = true;

		int  pathSize = 0, repeats = 0;
		
		// The three ranges do not overlap, so at most one sets pathSize and repeats; e.g. 507
		// gives pathSize 7 and repeats 2. An id outside all three leaves both at 0.
		if(worldFourRange.matches(levelId))
		{
			// e.g. 409 gives pathSize 9 and repeats 1.
			pathSize = levelId - worldFourRange.x;
			repeats = 1;
		}
		
		if(worldFiveRange.matches(levelId))
		{
			pathSize = levelId - worldFiveRange.x;
			repeats = 2;
		}
		
		if(worldSixRange.matches(levelId))
		{
			pathSize = levelId - worldSixRange.x;
			// World six levels take a pathStrings entry instead of the hourglass split in layout
			// type 1.
			hourglass = false;
			repeats = 3;
		}

		// Read only by layout type 4, which uses an island split while this stays true.
		boolean islands = true;
		int stepType, startDirection;

		// Positions 0-3 give step type 1 from direction 0, positions 4-6 step type 3 from
		// direction 4, and positions 7-9 step type 2 from direction 0.
		switch(positionInGroup)
		{
			case 0 :
			case 1 :
			case 2 :
			case 3 :
				stepType = 1;
				startDirection = 0;
				break;

			case 4 :
			case 5 :
			case 6 :
				// Positions 4-6 and 7-9 are rebased to 0-2 to index three-column tables; positions
				// 0-3 keep their value and are taken modulo 4.
				positionInGroup -= 4;
				hourglass = false;
				// Only world six turns islands off, and only for positions 4-6, so layout type 4
				// uses column 1 of pathStrings there.
				if(repeats == 3)
					islands = false;
				stepType = 3;
				startDirection = 4;
				break;

			case 7 :
			case 8 :
			case 9 :
				startDirection = 0;
				stepType = 2;
				positionInGroup -= 7;
				break;

			default :
				Check.verify("LevelStructure.setupLevelStructureStandardPath - levelInPack", false);
				stepType = -1;
				startDirection = -1;
				positionInGroup = 0;
				break;
		}

		Point size;

		// Step type 1 reads boardSizesStandard, step type 2 reads boardSizesPath, and step type 3
		// computes the size from pathSize and the position.
		switch(stepType)
		{
			case 0 :
			case 1 :
			{
				int offset;
				// World four never shifts the size row, world six always shifts it by one, and
				// world five shifts it only when reverseSecond is set.
				switch(repeats)
				{
					case 1 : offset = 0; break;
					case 2 : offset = reverseSecond ? 1 : 0; break;
					case 3 : offset = 1; break;
					default :
						Check.verify("LevelStructure.getBoardSizeForPathSizeAdd", false);
						offset = -999;
						break;
				}
				// The row is offset plus pathSize and must land in 4-9, the rows that hold sizes;
				// e.g. level 505 with reverseSecond picks row 6, and position 2 gives 4 by 7.
				size = boardSizesStandard[offset + pathSize][positionInGroup % 4];
			}	break;

			case 2 :
			{
				int offset;
				switch(repeats)
				{
					case 1 : offset = 0; break;
					case 2 : offset = reverseSecond ? 1 : 0; break;
					case 3 : offset = 1; break;
					default :
						Check.verify("LevelStructure.getBoardSizeForPathSizeAdd", false);
						offset = -999;
						break;
				}
				// e.g. level 608 at position 8 is rebased to 1, takes offset 1 and reads row 9,
				// column 1: a 4 by 10 board.
				size = boardSizesPath[offset + pathSize][positionInGroup % 3];
			}	break;

			case 3 :
			{
				// Example: level 606 at position 5 is rebased to 1, repeats 3 forces width 4, so
				// the board is 5 by 7.
				int width = (pathSize <= 5 && repeats <= 2) ? 3 : 4;
				// The height is always pathSize + 1; e.g. level 405 at position 4 is rebased to 0,
				// takes width 3 and gives a 3 by 6 board.
				size = new Point(positionInGroup % 3 + width, pathSize + 1);
			}	break;

			default :
				size = null;
				break;
		}

		int secondPathMode = ( reverseSecond) ? 2 : 1;

		// A fresh spec with no cells; its grid comes only from parseGrid further down, when the
		// layout has a primary.
		LevelStructure spec = new LevelStructure();
		spec.cells = null;
		spec.maxValue = 0;
		spec.kind = 2;
		spec.size = size;
		spec.cellsPerLine = pathSize;
		spec.repeatCount = repeats;
		// E.g. level 507 gives 2 × 7 = 14.
		spec.totalLength = repeats * pathSize;
		spec.stepType = stepType;
		spec.startDirection = startDirection;
		spec.secondPathMode = secondPathMode;
		this.spec = spec;

		LevelPattern layout;

		// levelTypeCode modulo 5 chooses the layout: 0 none, 1 hourglass split or pathStrings
		// column 0, 2 column 0, 3 column 1, 4 island split or column 1.
		switch(levelTypeCode % 5)
		{
			// A negative levelTypeCode gives a negative remainder in Java and falls to the
			// default, the same empty layout as type 0.
			case 0 : layout = new LevelPattern(2, "", ""); break;
			case 1 :
			{
				if(hourglass)
				{
					String split;
					// The key is width × 100 + height, so a 4 by 7 board looks up 407. Each split
					// string has one character per cell, 28 for 407; an unlisted size reports an
					// error and uses no split.
					int code = size.x*100 + size.y;
					switch(code)
					{
						case 305 : case 306 : split = ""; break;
						case 707 : split = "**************-*****--*****--*****-**************"; break;

						case 404 : split = ""; break;
						case 405 : split = "********-**-********"; break;
						case 406 : split = "********-**--**-********"; break;
						case 407 : split = "********-**--**--**-********"; break;
						case 408 : split = "************-**--**-************"; break;
						case 409 : split = "************-**--**--**-************"; break;
						case 410 : split = "************-**--**--**--**-************"; break;

						case 504 : split = ""; break;
						case 505 : split = "**********-***-**********"; break;
						case 506 : split = "**********-***--***-**********"; break;
						case 507 : split = "**********-***--***--***-**********"; break;
						case 508 : split = "***************-***--***-***************"; break;
						case 509 : split = "***************-***--***--***-***************"; break;
						case 510 : split = "***************-***--***--***--***-***************"; break;
						
						case 604 : split = ""; break;
						case 605 : split = "************-****-************"; break;
						case 606 : split = "************-****--****-************"; break;
						case 607 : split = "************-****--****--****-************"; break;
						case 608 : split = "******************-****--****-******************"; break;
						case 609 : split = "******************-****--****--****-******************"; break;
						case 610 : split = "******************-****--****--****--****-******************"; break;
						
						default :
							String text = "LevelStructure.getPathSplitHourglass ["+size.x+","+size.y+"]";
							Check.verify(text, false);
							split = "";
							break;
					}

					// The hourglass split is the primary, so it is parsed into the grid and adds
					// no prefix to the type pattern.
					layout = new LevelPattern(2, split, "");
				}
				else
				{
					// pathStrings is indexed by width + height, rows 8-16 being the only filled
					// ones; a 4 by 7 board reads row 11.
					layout = new LevelPattern(2, "", pathStrings[size.x+size.y][0]);
				}
			}
			break;
			// Path strings go in the secondary and later become a prefix of the type pattern; e.g.
			// a 4 by 7 board under type 3 adds "Y2Y1Y1".
			case 2 : layout = new LevelPattern(2, "", pathStrings[size.x+size.y][0]); break;
			case 3 : layout = new LevelPattern(2, "", pathStrings[size.x+size.y][1]); break;
			case 4 :
			{
				if(islands)
				{
					String split;
					// Uses the same key as the hourglass table; each island split also has one
					// character per cell, 16 for the 4 by 4 board 404.
					int code = size.x*100 + size.y;
					switch(code)
					{
						case 305 : split = "001001221233444"; break;
						case 306 : split = "001001231233445455"; break;
						case 707 : split = "0011112003312245533224556377455666744869978888997"; break;

						case 404 : split = "0011002133223444"; break;
						case 405 : split = "00110021322435443554"; break;
						case 406 : split = "001100213321322435445554"; break;
						case 407 : split = "0011002132223455344566476677"; break;
						case 408 : split = "00110021322435443564556677867888"; break;
						case 409 : split = "001100213221324435545566778679889998"; break;
						case 410 : split = "0011002132213324354455465776778699869988"; break;

						case 504 : split = "00122001134441345553"; break;
						case 505 : split = "0011100211332243524435554"; break;
						case 506 : split = "001110012233422344453677566675"; break;
						case 507 : split = "00111002113224432244335546655566655"; break;
						case 508 : split = "0011100221344223445533665766857798879998"; break;
						case 509 : split = "001110022133421344223544655766587768877988999"; break;
						case 510 : split = "00111001112334123344233442254675566755667788677888"; break;

						case 604 : split = "001122001123444223455533"; break;
						case 605 : split = "001122001132445132445336455333"; break;
						case 606 : split = "001112003142553442533462578866777886"; break;
						case 607 : split = "001112003112443322455366455776885779888999"; break;
						case 608 : split = "001122001123445133445536445666788699778899777899"; break;
						case 609 : split = "001222001122344112344555344555336677836667889997888997"; break;
						case 610 : split = "001122001122311442335442335446335566775566778966788996788999"; break;

						default :
							String text = "LevelStructure.getPathSplitIslands ["+size.x+","+size.y+"]";
							Check.verify(text, false);
							split = "";
							break;
					}

					layout = new LevelPattern(2, split, "");
				}
				else
				{
					layout = new LevelPattern(2, "", pathStrings[size.x+size.y][1]);
				}
			}
			break;
			default : layout = new LevelPattern(2, "", ""); break;
		}

		// A path-string layout leaves cells at the null set above, since only a primary is parsed.
		if(!layout.primary.equals(""))
			this.spec.parseGrid(layout.primary);
		
		// The integer average of the sides picks the type pattern; a 4 by 7 board gives 5, and the
		// result must fall in 4-11 where typePatterns is non-null.
		int typeId = (size.x+size.y)/2;
		// e.g. a 5 by 5 board averages 5 and reads the entry "F4F2M2M2".
		LevelPattern typePattern = typePatterns[typeId];
		this.pattern = new LevelPattern(1, typePattern.primary, typePattern.secondary);
		// For split layouts the secondary is empty, so only path strings add a prefix.
		this.pattern.primary = layout.secondary + this.pattern.primary;
		
		// Path levels take one clue set per group with no repeat column; clueSetGroup must be 0-3.
		this.clueSet = clueSetsByGroup[clueSetGroup];


		// Same rule as the standard setup; e.g. level 507 has totalLength 14, so pathsCodes 2
		// gives 9.
		switch(pathsCodes)
		{
			case 1 :
			{
				this.pathLimit = 2;
			}	break;

			case 2 :
			{
				this.pathLimit = Math.round( this.spec.totalLength*2f/3f );
			}	break;

			case 3 :
			{
				this.pathLimit = 1000;
			}	break;
		}

		if(this.pathLimit < 2)
			this.pathLimit  = 2;

		this.branchLimit = 2;
	}


	/**
	 * The eleven level ids that setupLevelStructureStandard accepts, in the order of its switch
	 * cases.
	 */
	public static final int   [] standardCodes         = new int[] {105, 106, 107, 108, 109,    205, 206, 207,    304, 305, 306 };
	
	/**
	 * Parallel to standardCodes, entry by entry, with ids taken from the 400, 500 and 600 ranges.
	 */
	public static final int   [] worldFourCodes        = new int[] {405, 406, 407, 408, 409,    505, 506, 507,    603, 604, 605 };

	public static final int[] packSizes = new int[] {1,2,3};
	
	public static final int[] levelCodeSteps = new int[] {0,1,2,3};

	/**
	 * Ten entries, one per position in a group.
	 */
	public static final int[] easyPathTiers      = new int[] {1,1,1, 2,2, 2,2,2, 3,3};
	public static final int[] normalPathTiers    = new int[] {0,1,1, 1,2, 2,2,3, 3,3};
	public static final int[] hardPathTiers      = new int[] {1,1,1, 1,2, 2,2,3, 3,3};

    public final static String[] difficultyNames = new String[] {"easy", "normal", "hard", "extreme"};


	/**
	 * Ten codes, one per value of the check digit read in getLevelTypeGroup.
	 */
	public final static int   [] standardLevelGroups = new int[] {105, 106, 107, 108,     205, 206, 207,     304, 305, 306 };
	/**
	 * Rows follow the size digit and columns the check digit, ten positions per row.
	 */
	public final static int[][] standardPathGroups = {{105, 105, 106, 106, 107, 107, 108, 108, 109, 109},
	                                                   {205, 205, 205, 205, 206, 206, 206, 207, 207, 207},
	                                                   {304, 304, 304, 304, 305, 305, 305, 306, 306, 306}};

	/**
	 * Parallel to standardLevelGroups with ids from the 400, 500 and 600 ranges, so the hundreds
	 * digit yields groups 4, 5 and 6.
	 */
	public final static int   [] worldFourGroups = new int[] {405, 406, 407, 408,     505, 506, 507,     603, 604, 605 };
	/**
	 * Same shape as standardPathGroups: one row per size digit 0-2 and ten columns for the check
	 * digit.
	 */
	public final static int[][] worldFourPathGroups = {{405, 405, 406, 406, 407, 407, 408, 408, 409, 409},
	                                                    {505, 505, 505, 505, 506, 506, 506, 507, 507, 507},
	                                                    {603, 603, 603, 603, 604, 604, 604, 605, 605, 605}};


	/**
	 * Templates that setupLevelStructureStandard reads through copy(), and parseGrid is then
	 * called on the result rather than on these fields.
	 */
	public static final LevelStructure standardSpec105 = new LevelStructure(new Point(5,5), 1);
	public static final LevelStructure standardSpec106 = new LevelStructure(new Point(6,6), 1);
	public static final LevelStructure standardSpec107 = new LevelStructure(new Point(7,7), 1);
	public static final LevelStructure standardSpec108 = new LevelStructure(new Point(8,8), 1);
	public static final LevelStructure standardSpec109 = new LevelStructure(new Point(9,9), 1);

	public static final LevelStructure spec205 = new LevelStructure(new Point(5,5), 2);
	public static final LevelStructure spec206 = new LevelStructure(new Point(6,6), 2);
	public static final LevelStructure spec207 = new LevelStructure(new Point(7,7), 2);

	/**
	 * The 300 ids use tall boards twice as high as wide, e.g. 4 by 8, matching the 32-character
	 * grids of level304Patterns.
	 */
	public static final LevelStructure spec304 = new LevelStructure(2, new Point(4,8), 2, 1, 2);
	public static final LevelStructure spec305 = new LevelStructure(2, new Point(5,10), 2, 1, 2);
	public static final LevelStructure spec306 = new LevelStructure(2, new Point(6,12), 2, 1, 2);

	/**
	 * Primary grids hold one character per cell of the matching spec, 25 for the 5 by 5 level 105;
	 * entries with only a secondary keep the spec's own grid.
	 */
	public static final LevelPattern[] level105Patterns = new LevelPattern[] 
	{
		new LevelPattern(2, "-***-***************-***-", ""),
		new LevelPattern(2, "*******-***---***-*******", ""),
		new LevelPattern(2, "", "X2X1"),
		new LevelPattern(2, "0011100211022234423344433", ""),
		new LevelPattern(2, "00-1--0011233-12334422-44", ""),
	};

	/**
	 * Used by levels 106 and 206, both 6 by 6, so grids are 36 characters; level 205, which is 5
	 * by 5, takes level105Patterns by default.
	 */
	public static final LevelPattern[] level205Patterns = new LevelPattern[] 
	{
		new LevelPattern(2, "-****-************************-****-", ""),
		new LevelPattern(2, "**************--****--**************", ""),
		new LevelPattern(2, "", "X3X2X1"),
		new LevelPattern(2, "001122001122001122334455334455334455", "Z1"),
		new LevelPattern(2, "000111002211033221433225443355444555", ""),
	};
	
	/**
	 * Shared by levels 107 and 207, both 7 by 7, so grids are 49 characters.
	 */
	public static final LevelPattern[] level305Patterns = new LevelPattern[] 
	{
		new LevelPattern(2, "--***---*****-*********************-*****---***--", ""),
		new LevelPattern(2, "****************---****---****---****************", ""),
		new LevelPattern(2, "", "X3X2X2X1"),
		new LevelPattern(2, "0011122001112200333220033355443335544666554466655", ""),
		new LevelPattern(2, "0001122000112203111223334442333445566644556666555", ""),
	};

	/**
	 * Grids of 64 characters for level 108's 8 by 8 spec.
	 */
	public static final LevelPattern[] level108Patterns = new LevelPattern[] 
	{
		new LevelPattern(2, "--****---******-********************************-******---****--", ""),
		new LevelPattern(2, "-******-***********--*****----****----*****--***********-******-", ""),
		new LevelPattern(2, "", "X3X3X2X2X1"),
		new LevelPattern(2, "0011223300112233001122330011223344556677445566774455667744556677", ""),
		new LevelPattern(2, "0011112200111122003344220033442255334466553344665577776655777766", ""),
	};

	/**
	 * Grids of 81 characters for level 109's 9 by 9 spec; five entries give set = position / 2.
	 */
	public static final LevelPattern[] level109Patterns = new LevelPattern[]
	{
		new LevelPattern(2, "-*******-*********************---******---******---*********************-*******-", ""),
		new LevelPattern(2, "", "X4X3X2X2X2X2"),
		new LevelPattern(2, "000111222000111222000111222333444555333444555333444555666777888666777888666777888", ""),
		new LevelPattern(2, "000001111000001111222233444222233444555333444555336666555336666777788888777788888", ""),
		new LevelPattern(2, "000011-22000011122-33-11122333444-223334-455566-44455566777-55-66777888866-778888", ""),
	};
	
	/**
	 * With three entries, positions 0-2 take set 0, positions 3-5 set 1, and positions 6-9 set 2
	 * once position 9 is clamped.
	 */
	public static final LevelPattern[] level304Patterns = new LevelPattern[] 
	{
		new LevelPattern(2, "-**-************************-**-", ""),
		new LevelPattern(2, "", "X3X2X1"),
		new LevelPattern(2, "00110011001100112233223322332233", "Z1"),
	};

	/**
	 * Used by level 305, whose spec is 5 by 10, so grids are 50 characters.
	 */
	public static final LevelPattern[] level305SplitPatterns = new LevelPattern[] 
	{
		new LevelPattern(2, "-***-************-****-****-****-************-***-", ""),
		new LevelPattern(2, "", "X3X2X2X1"),
		new LevelPattern(2, "00011000110001122211222112223322233444334443344433", "Z1"),
		new LevelPattern(2, "00011000110001122211222213222233222334443344433444", "Z1"),
	};

	/**
	 * Grids of 72 characters for level 306's 6 by 12 spec.
	 */
	public static final LevelPattern[] level306Patterns = new LevelPattern[] 
	{
		new LevelPattern(2, "-****-********************--****--****--****--********************-****-", ""),
		new LevelPattern(2, "", "X4X3X2X2X2X2"),
		new LevelPattern(2, "000111000111000111000111222333222333222333222333444555444555444555444555", "Z1"),
	};

	/**
	 * Indexed by typeId or by the average board side; slots 0-3 stay null so the index equals that
	 * value.
	 */
	public static final LevelPattern[] typePatterns = new LevelPattern[]
	{
		null, // 0
		null, // 1
		null, // 2
		null, // 3
		new LevelPattern(1, "F2F1M1M1", "**P"),
		new LevelPattern(1, "F4F2M2M2", "****P"),
		new LevelPattern(1, "F4F3F2M3M2M2", "*******P"),
		new LevelPattern(1, "F4F3F3F2M3M3M2M2", "*********P"),
		new LevelPattern(1, "F4F3F3F3F2M4M4M3M2", "************P"),
		new LevelPattern(1, "F5F4F4F3F3M5M4M3M3M2", "***************P"),
		new LevelPattern(1, "F5F5F4F4F3F3M5M4M4M3M2M2", "******************P"),
		new LevelPattern(1, "F5F5F5F4F4F4F3F2M5M4M4M4M3M2M2", "*********************P"),
	};
	

	/**
	 * clueSetGroup chooses the row; column 0 serves specs whose repeatCount is 1 and column 1 all
	 * others.
	 */
	public static final ClueSet[][] clueSetGrid = new ClueSet[][]
	{
		{
			new ClueSet("LLLKKKOOOIG",   false),
			new ClueSet("LLLKKKOOOEFGS", false),
		},
		{
			new ClueSet("lllkkkoooiG",   false),
			new ClueSet("lllkkkoooefGs", false),
		},
		{
			new ClueSet("BBYYlllkkkoooiG",   false),
			new ClueSet("BBYYlllkkkoooefGs", false),
		},
		{
			new ClueSet("BBYYVVVVVVlllkkkooopppiG",     false),
			new ClueSet("BBYYVVVVVVlllkkkooopppefGs",   false),
		},
	};
	
	/**
	 * One clue set per clueSetGroup, 0-3, for setupLevelStructureStandardPath, which has no repeat
	 * column.
	 */
	public static final ClueSet[] clueSetsByGroup = new ClueSet[]
	{
		new ClueSet("XLLLKKKOOOPPPSSs",         false),
		new ClueSet("XlllkkkooopppSSs",         false),
		new ClueSet("XlllkkkooopppFGSSs",       false),
		new ClueSet("XBBBYYVVVVVVlllkkkooopppifGSSs", false),
	};

	/**
	 * Rows are offset + pathSize, with rows 0-3 empty so the sum needs no shift; columns are
	 * position in group modulo 4.
	 */
	public static final Point[][] boardSizesStandard = new Point[][]
	{
		new Point[0], // empty
		new Point[0],
		new Point[0],
		new Point[0],
		{ new Point(4,4), new Point(4,5), new Point(3,5), new Point(5,5) },
		{ new Point(4,5), new Point(5,5), new Point(4,6), new Point(5,6) },
		{ new Point(5,5), new Point(5,6), new Point(4,7), new Point(5,7) },
		{ new Point(5,6), new Point(6,6), new Point(4,8), new Point(5,8) },
		{ new Point(6,6), new Point(6,7), new Point(4,9), new Point(5,9) },
		{ new Point(6,7), new Point(7,7), new Point(4,10), new Point(6,9) },
	};

	/**
	 * Same row rule as boardSizesStandard, with three columns for the rebased positions 0-2.
	 */
	public final static Point[][] boardSizesPath = new Point[][]
	{
		new Point[0], // empty
		new Point[0],
		new Point[0],
		new Point[0],
		new Point[] { new Point(4,5), new Point(3,6), new Point(5,5) },
		new Point[] { new Point(5,5), new Point(4,6), new Point(5,6) },
		new Point[] { new Point(5,6), new Point(4,7), new Point(5,7) },
		new Point[] { new Point(6,6), new Point(4,8), new Point(5,8) },
		new Point[] { new Point(6,7), new Point(4,9), new Point(5,9) },
		new Point[] { new Point(7,7), new Point(4,10), new Point(6,9) },
	};

	/**
	 * Indexed by width + height; column 0 and column 1 are the two path strings chosen by layout
	 * type.
	 */
	public final static String[][] pathStrings = new String[][]
	{
		new String[0],
		new String[0],
		new String[0],
		new String[0],
		new String[0],
		new String[0],
		new String[0],
		new String[0],
		new String[] {"X1", "Y1"},
		new String[] {"X2X1", "Y1Y1"},
		new String[] {"X2X1X1", "Y2Y1"},
		new String[] {"X2X1X1", "Y2Y1Y1"},
		new String[] {"X2X1X1X1", "Y2Y2Y1"},
		new String[] {"X2X2X1X1", "Y2Y2Y1"},
		new String[] {"X2X2X2X1", "Y2Y2Y1Y1"},
		new String[] {"X3X2X2X1", "Y2Y2Y1Y1"},
		new String[] {"X3X2X2X1", "Y2Y2Y1Y1"},
	};


}
