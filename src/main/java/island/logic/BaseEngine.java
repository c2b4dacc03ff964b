package island.logic;

import app.store.Layout;
import app.store.Level;
import app.store.Point;
import app.store.PreferenceStore;
import app.store.Tutorial;
import hints.CellHints;
import app.io.SaveStream;
import debug.Check;

import java.util.ArrayList;
import java.util.Random;

/** State of a puzzle. */
public abstract class BaseEngine {

	/** Saved puzzle info for quick access. */
	public Level puzzleInfo;
	/** Save puzzle state automatically. */
	public boolean saveEnabled = false;
	/** Play mode; the state is saved only in mode 1. */
	public int playMode = 1;
	/** Size of the board in cells. */
	public Point boardSize = null;
	/** Puzzle cells. */
	public TileInfo[][] cells = null;

	/** Areas. */
	public Island[] items = null;
	/** Clues. */
	public ArrayList<Clue> clues = null;

	/** Item groups; as many mark slots, besides two fixed ones, trail the item marks of a cell. */
	public int groupCount = 0;
	/** Area map. */
	public int[][] regions = null;
	/** Number of regions; nonzero if #regions is used. */
	public int regionCount = 0;

	// area selection
	/** Selection mode. */
	public int pickState = 1;
	/** Picked item. */
	public Island pickedItem = null;

	/** Number of errors. */
	public int errorCount = 0;

	/** Lock flag, cleared with the pick state. */
	public boolean busy = false;
	/** Undo history. */
	public ArrayList undoStack = new ArrayList();

	public MapSnapshot lastAction = null;

	/** Clues the generator has tested so far, against cluesToTest, for its progress. */
	public int testedClues = 0;

	/** Clues the generator tests for being needed. */
	public int cluesToTest = 1;

	/** Selected clue. */
	public Clue selectedClue = null;

	/** Hints used in this session. */
	public int hintCount = 0;

	public final GameScreen game;

	/****
	 *** Constructor
	 ****/

	public BaseEngine(GameScreen game) {
		this.game = game;
	}

	/****
	 *** Common data
	 ****/

	/** Starts a session for the given level. */
	public boolean startSession(Level info,boolean showOtherOptions)
	{
		// track puzzle info
		this.puzzleInfo = info;

		// mode 1 if the level is locked, completed or hidden, else 2
		this.playMode = this.puzzleInfo.isStandard() || this.puzzleInfo.isDaily() ||
						this.puzzleInfo.isWeekly()?
						1:
						2;
		// not defined
		this.saveEnabled = false;
		// no undo
		this.undoStack = new ArrayList();

		// done
		return false;
	}

	public void onEvent(Tutorial event) {
	}

	/** Requests a redraw. */
	public void redraw() {
		this.game.postMessage(-2071);
	}

	/****
	 *** Common functions
	 ****/

	/** Reverts the last recorded move. */
	public final boolean undo()
	{
		if (this.undoStack.size() > 0)
		{
			// restore latest state
			final MapSnapshot snapshot = (MapSnapshot) this.undoStack.get(this.undoStack.size()-1);
			// Restores before popping the entry.
			snapshot.restore(this);

			// remove
			this.undoStack.remove(this.undoStack.size()-1);
			// reset selection
			this.resetPickState();

			// apply
			this.redraw();
			return true;
		}
		return false;
	}

	/** Returns true and drops the saved state if every item is on its target cell. */
	public final boolean finishIfSolved()
	{
		// An empty item array counts as solved. Every item needs reserveCell set and equal to
		// cell.
		for (final Island item : this.items)
		{
			// check if anything is missing
			if ((item.reserveCell == null) || (item.reserveCell != item.cell)) {
				return false;
			}
		}

		// delete the saved state of this level
		final PreferenceStore store = this.game.currentPuzzle.storage;
		// Only the saved progress under lss_ is deleted; the layout saved under lsg_ stays.
		final String[] args = {"lss_" + this.puzzleInfo.levelNumber};
		store.database.delete("preferences","variable LIKE ?",args);
		return true;
	}

	/** Returns false if an item of the group is not placed or is locked. */
	public final boolean isGroupPlaced(int group)
	{
		for (final Island item : this.items)
		{
			// check if match
			if (item.matchesGroup(group) && ((item.reserveCell == null) || item.locked)) {
				return false;
			}
		}
		// Also true when no item matches the group.
		return true;
	}

	/** Checks a single clue. */
	public void checkClue(Clue clue) {}

	/** Checks all clues; returns 0 if one fails, 2 if one is unknown, else 1. */
	public final int checkClues(int mode)
	{
		// mark all as unknown
		for (final Clue clue : this.clues) {
			// Every result starts at 2, so a clue skipped by an early return reads as unknown.
			clue.result = 2;
		}

		final ArrayList deferred = new ArrayList();

		// check clue list
		for (final Clue clue : this.clues)
		{
			// clues of type 10 are checked last
			if (clue.type == 10)
			{
				// Type 10 clues are deferred until all other clues have been checked.
				deferred.add(clue);
			}
			else
			{
				// get status
				this.checkClue(clue);

				// stop at the first failure in mode 2
				if ((mode == 2) && (clue.result == 0)) {
					// With mode 2 the first failure returns at once; any other value checks every
					// clue.
					return 0;
				}
			}
		}

		// check the postponed clues
		for (final Clue clue : (ArrayList<Clue>) deferred)
		{
			this.checkClue(clue);

			if ((mode == 2) && (clue.result == 0)) {
				return 0;
			}
		}

		// A failure outranks an unknown: one 0 yields 0 even if other clues are 2.
		for (final Clue clue : this.clues)
		{
			if (clue.result == 0)
			{
				return 0;
			}
		}

		for (final Clue clue : this.clues)
		{
			if (clue.result == 2)
			{
				return 2;
			}
		}

		return 1;
	}

	/** Creates the cells of the board. */
	public final void createCells()
	{
		// Indexed [x][y]; cell.position holds the same pair.
		this.cells = new TileInfo[this.boardSize.x][this.boardSize.y];

		for (int b = 0;b < this.boardSize.x;b++)
		{
			for (int a = 0;a < this.boardSize.y;a++)
			{
				// create cell
				final TileInfo cell = new TileInfo();
				cell.type = 0;
				cell.river = 0;
				cell.placedItem = null;
				cell.solutionItem = null;
				cell.marks = null;
				cell.free = false;
				cell.board = this;
				cell.position = new Point(b,a);
				// Every board cell starts as kind 2, the kind randomCellPath walks on.
				cell.kind = 2;
				this.cells[b][a] = cell;
			}
		}
	}

	/** Creates the marks of every cell. */
	public final void createCellMarks()
	{
		for (int b = 0;b < this.boardSize.x;b++)
		{
			for (int a = 0;a < this.boardSize.y;a++)
			{
				// Requires createCells to have run and items to be set.
				this.cells[b][a].marks = new CellHints(this,this.cells[b][a],this.items.length);
			}
		}
	}

	/**
	 * Covers every cell with the same x as cell.
	 */
	public final void markRow(TileInfo cell,int value)
	{
		// for each coordinate ...
		for (int a = 0;a < this.boardSize.y;a++)
		{
			// clear mark for that row
			this.getCell(new Point(cell.position.x,a)).marks.excludeValue(value);
		}
	}

	/** Called after an item was moved onto a cell. */
	public void onCellChanged(TileInfo cell)
	{
	}

	/**
	 * Covers every cell with the same y as cell.
	 */
	public final void markColumn(TileInfo cell,int value)
	{
		// for each coordinate ...
		for (int b = 0;b < this.boardSize.x;b++)
		{
			// clear mark for that column
			this.getCell(new Point(b,cell.position.y)).marks.excludeValue(value);
		}
	}

	/** Reset automatic marks. */
	public final void resetMarks()
	{
		for (int b = 0;b < this.boardSize.x;b++)
		{
			for (int a = 0;a < this.boardSize.y;a++)
			{
				this.cells[b][a].marks.reset();
			}
		}
	}

	/** Returns the cell, or a new placeholder cell of kind -1 outside of the board. */
	public final TileInfo getCell(Point coordinate)
	{
		// check bounds
		if (this.isInBounds(coordinate)) {
			return this.cells[coordinate.x][coordinate.y];
		}

		// The placeholder is new on every call and is not stored, so writes to it are lost. Its
		// position and marks are null.
		final TileInfo cell = new TileInfo();
		cell.position = null;
		cell.kind = -1;
		cell.type = 0;
		cell.river = 0;
		cell.placedItem = null;
		cell.solutionItem = null;
		cell.marks = null;
		cell.free = false;
		cell.board = this;
		return cell;
	}

	/** Picks a random cell of the given kind (98: not kind 1, 99: any). */
	public final TileInfo pickRandomCell(Random random,int kind,boolean allowUsed,boolean single)
	{
		// try up to 20 times
		for (int a = 0;single || (a < 20);a++)
		{
			// get coordinates
			final TileInfo cell = this.cells[random.nextInt(this.boardSize.x)][random.nextInt(this.boardSize.y)];

			// check cell kind
			switch (kind)
			{
			case 98:
				if (cell.kind == 1) {
					continue;
				}
				break;

			case 99:
				// use any
				break;

			default:
				if (cell.kind != kind) {
					continue;
				}
			}

			// cell should be free or used cells allowed
			if (allowUsed || (cell.solutionItem == null))
			{
				// With single set the loop has no bound and returns only here, so it spins forever
				// if no cell qualifies. Otherwise it makes 20 tries, then returns null.
				return cell;
			}
		}

		// not found
		return null;
	}

	/** Returns a random path of neighbouring cells of kind 2. */
	public final ArrayList randomCellPath(Random random,int length,boolean allowUsed,boolean fromEdge)
	{
		TileInfo cell = null;
		ArrayList<TileInfo> out;

		// pick first cell
		if (fromEdge)
		{
			// pick a cell on a random edge
			for (int a = 0;(a < 10);a++)
			{
				// Sides 0 and 1 are the first and last y; sides 2 and 3 skip their end cells,
				// which sides 0 and 1 already cover.
				final int b = random.nextInt(4);
				switch (b)
				{
				case 0:
					cell = this.cells[random.nextInt(this.boardSize.x)][0];
					break;

				case 1:
					cell = this.cells[random.nextInt(this.boardSize.x)][this.boardSize.y-1];
					break;

				case 2:
					// Needs boardSize.y of at least 3, since nextInt(0) throws.
					cell = this.cells[0][1+random.nextInt(this.boardSize.y-2)];
					break;

				case 3:
					cell = this.cells[this.boardSize.x-1][1+random.nextInt(this.boardSize.y-2)];
					break;
				}

				if ((cell != null) && (cell.kind == 2) && (allowUsed || (cell.solutionItem == null))) {
					break;
				}
				else {
					// After 10 failed tries cell stays null, and the method returns null.
					cell = null;
				}
			}
		}
		else {
			cell = this.pickRandomCell(random,2,allowUsed,false);
		}

		if (cell == null) {
			return null;
		}
		else {
			out = new ArrayList<>();
		}

		// add first cell
		TileInfo prevCell;
		prevCell = cell;
		out.add(cell);

		// add more cells
		for (int a = 0;a < length-1;a++)
		{
			int b,c;
			TileInfo d;

			// get all available directions
			final ArrayList<TileInfo> choices = new ArrayList<>();
			for (int dir = 1;dir <= 4;dir++)
			{
				b =   cell.position.x + Layout.DIR_X[dir];
				c =   cell.position.y + Layout.DIR_Y[dir];
				// Off-board neighbours come back as kind -1, so the kind test below also keeps the
				// regions lookup in bounds.
				d = this.getCell(new Point(b,c));

				// check status
				if ((d.kind == 2) && (d != prevCell) && (allowUsed || (d.solutionItem == null)))
				{
					// check area
					if (this.regionCount != 0) {
						// must be in same area
						if ( this.regions[cell.position.x][cell.position.y] != this.regions[b][c] ) {
							continue;
						}
					}
					choices.add(d);
				}
			}

			// >> check if failed
			if (choices.size() == 0) {
				// A dead end stops the path early, so it can be shorter than length. A length of 1
				// or less gives only the start cell.
				break;
			}

			// pick a random neighbour
			d = choices.get(random.nextInt(choices.size()));
			// Only the previous cell is excluded, so a longer path can return to cells it visited
			// earlier.
			prevCell = cell;
			cell = d;
			// add cell
			out.add(cell);
		}

		return out;
	}

	/** Returns two random permutations; the first one starts with 0. */
	public final int[][] randomAssignment(Random random)
	{
		// create arrays
		final int[][] out = new int[][] { BaseEngine.randomPermutations(random,this.game.levelCount,1),
										  BaseEngine.randomPermutations(random,this.game.rowCount,1) };

		// move 0 to the front
		for (int b = 0;b < out[0].length;b++)
		{
			if (out[0][b] == 0)
			{
				// Swaps 0 to the front: [2,0,1] becomes [0,2,1].
				out[0][b] = out[0][0];
				out[0][0] = 0;
				break;
			}
		}

		// done
		return out;
	}

	/** Fills or resets the automatic marks, depending on the options. */
	public final void updateMarks()
	{
		if (this.game.currentPuzzle.fillWithMarks.isEnabled())
		{
			for (int b = 0;b < this.boardSize.x;b++)
			{
				for (int a = 0;a < this.boardSize.y;a++)
				{
					final CellHints hints = this.cells[b][a].marks;
					// All but the last groupCount+2 slots are set, and those trailing slots keep
					// their values. With 8 slots and groupCount 1, slots 0 to 4 are set. Marks are
					// only set here, never cleared.
					final boolean[] marks = hints.values;
					// set all marks except the trailing slots
					for (int c = 0;c < marks.length-(hints.owner.groupCount+2);c++)
					{
						marks[c] = true;
					}
				}
			}
		}
		else {
			// reset
			this.resetMarks();
		}
	}

	/** Checks inclusion. */
	public final boolean isInBounds(Point coordinate)
	{
		if ((coordinate.x >= 0) && (coordinate.x < this.boardSize.x))
		{
			if ((coordinate.y >= 0) && (coordinate.y < this.boardSize.y))
			{
				return true;
			}
		}
		return false;
	}

	/** Moves an item to a cell, or off the board if the cell is null. */
	public final boolean moveItem(Island item,TileInfo position,boolean force)
	{
		// check
		Check.verify("moveItem",item != null);

		// check cell availability
		if ((position != null) && !position.isEmptyLand()) {
			// Only empty land cells without an item are accepted.
			return false;
		}

		// check for another item
		if ((position != null) && (position.placedItem != null)) {
			return false;
		}

		// check if it's the same cell
		if (item.reserveCell == position) {
			// Moving an unplaced item to null also stops here and returns false.
			return false;
		}

		// track if requested
		if (force) {
			// The undo snapshot is taken before any change, and only for forced moves.
			this.pushUndo();
		}

		// remove from previous place
		BaseEngine.removeItem(item);

		// check if has destination
		if (position != null)
		{
			// add to new cell
			item.reserveCell = position;
			position.placedItem = item;

			// check selection
			if (this.pickedItem == item)
			{
				// clear pick status
				this.pickedItem = null;

				// Only pick state 2 falls back to 1; other states are kept.
				if (this.pickState == 2) {
					this.pickState = 1;
				}
			}

			// remove marks
			position.marks.reset();

			// remove crossed marks
			this.clearItemMarks(item);

			// Line marks are updated only for forced moves with the option on.
			if (force && this.game.currentPuzzle.lineMarks.isEnabled()) {
				this.onCellChanged(position);
			}
		}

		return true;
	}

	/** Places an item on a free cell. */
	public static boolean tryPlaceItem(Island item,TileInfo cell)
	{
		Check.verify("tryPlaceItem - null item",item != null);
		Check.verify("tryPlaceItem - null cell",cell != null);

		// Unlike moveItem, this does no undo, mark or selection update.
		if ((cell.placedItem == null) && cell.isEmptyLand())
		{
			BaseEngine.removeItem(item);
			item.reserveCell = cell;
			cell.placedItem = item;
			return true;
		}
		return false;
	}

	/** Returns {@code count} random permutations of 0 to {@code size}-1, one after another. */
	public static int[] randomPermutations(Random random,int size,int count)
	{
		// Size 3 and count 2 give six ints, such as [2,0,1,1,2,0], where each half is a
		// permutation.
		final int[] out = new int[count * size];
		for (int b = 0;b < count;b++)
		{
			final ArrayList<Integer> list = new ArrayList<>();
			for (int a = 0;a < size;a++) {
				list.add(a);
			}
			for (int a = 0;a < size;a++)
			{
				final int index = random.nextInt(list.size());
				out[b * size + a] = list.get(index);
				list.remove(index);
			}
		}
		return out;
	}

	/** Removes item from the map. */
	public static void removeItem(Island item)
	{
		if (item.reserveCell == null) {
			return;
		}

		// check link
		Check.verify("removeItem - " + item.reserveCell.position.x + ":" +
										item.reserveCell.position.y,item.reserveCell.placedItem == item);

		// remove
		item.reserveCell.placedItem = null;
		// Both links are cleared together. The check above fails if the cell points at a different
		// item.
		item.reserveCell = null;
	}

	/** Rebuilds the clue lists of the items. */
	public final void rebuildItemClues()
	{
		// reset
		for (final Island item : this.items) {
			// Cleared first so repeated rebuilds do not duplicate entries; only clue types 11 and
			// 12 are added.
			item.history.clear();
		}

		for (final Clue clue : this.clues)
		{
			switch (clue.type)
			{
			case 11:
			case 12:
				clue.itemA.history.add(clue);
				break;
			}
		}
	}

	/** Clears the board and the progress. */
	public final void reset()
	{
		// reset selection
		this.resetPickState();

		// remove all items
		for (final Island item : this.items) {
			BaseEngine.removeItem(item);
		}

		// reset marks
		this.updateMarks();

		// reset clues
		for (final Clue clue : this.clues) {
			clue.flagged = false;
		}

		// recompute statuses to refresh
		this.checkClues(1);

		// reset undo
		this.undoStack = new ArrayList();
		// checkClues(1) above has already refreshed every result, so the cleared board is saved
		// with current clue states.
		this.saveState();

		// refresh
		this.redraw();
	}

	/** Saves the puzzle layout. */
	@SuppressWarnings("boxing")
	public final void saveGame()
	{
		// check mode
		if (!this.saveEnabled) {
			return;
		}

		// Both saves run only when enabled and in play mode 1.
		if (this.playMode != 1) {
			return;
		}

		final PreferenceStore store = this.game.currentPuzzle.storage;

		// create buffer
		final SaveStream out = new SaveStream(this.game.activity);

		// write version info
		out.writeInt(1002);

		// write size
		out.writeInt(this.boardSize.x);
		// The write order here is the format, starting with version 1002. A reader has to consume
		// the same fields in the same order.
		out.writeInt(this.boardSize.y);
		out.writeInt(this.groupCount);

		out.writeInt(this.regionCount);

		for (int b = 0;b < this.boardSize.x;b++)
		{
			for (int a = 0;a < this.boardSize.y;a++)
			{
				final TileInfo cell = this.cells[b][a];
				out.writeInt(cell.kind);
				out.writeInt(cell.type);
				out.writeInt(cell.river);
			}
		}

		// write items
		out.writeInt(this.items.length);
		for (final Island item : this.items)
		{
			// > store group index
			out.writeInt(item.groupIndex);
			// > position
			out.writeInt(item.cell.position.x);
			// Writes cell, not reserveCell, so every item needs cell set.
			out.writeInt(item.cell.position.y);

			// > value
			out.writeInt(item.itemValue);
		}

		// write areas
		if (this.regions == null) {
			// No
			out.writeChar('X');
		}
		else {
			// Yes
			out.writeChar('O');
			// 'O' is followed by the region map in x-major order; 'X' carries nothing after it.
			for (int b = 0;b < this.boardSize.x;b++)
			{
				for (int a = 0;a < this.boardSize.y;a++) {
					out.writeInt(this.regions[b][a]);
				}
			}
		}

		// >> write clues
		out.writeInt(this.clues.size());
		for (final Clue clue : this.clues)
		{
			out.writeInt(clue.type);
			out.writeBoolean(clue.expected);
			out.writeBoolean(clue.hiddenHint);

			// type specific data
			switch (clue.type)
			{
			case 1:
			case 6:
				out.writeInt(clue.value);
				out.writeInt(clue.position);
				out.writeInt(clue.count);
				out.writeInt(clue.limit);
				break;

			case 2:
			case 3:
				out.writeInt(clue.itemA.index);
				out.writeInt(clue.value);
				out.writeInt(clue.position);
				break;

			case 4:
				out.writeInt(clue.itemA.index);
				out.writeInt(clue.value);
				out.writeInt(clue.itemB.index);
				break;

			case 5:
				out.writeInt(clue.itemA.index);
				out.writeInt(clue.value);
				out.writeInt(clue.itemB.index);
				out.writeInt(clue.itemC.index);
				break;

			case 7:
			case 17:
				out.writeInt(clue.count);
				out.writeInt(clue.limit);
				out.writeInt(clue.regionCount);
				break;

			case 8:
				out.writeInt(clue.position);
				out.writeInt(clue.extra);
				out.writeInt(clue.limit);
				break;

			case 9:
				out.writeInt(clue.itemA.index);
				out.writeInt(clue.itemB.index);
				break;

			case 10:
				out.writeInt(clue.position);
				out.writeInt(clue.limit);
				break;

			case 11:
			case 12:
				out.writeInt(clue.itemA.index);
				out.writeInt(clue.position);
				break;

			case 13:
				out.writeInt(clue.itemA.index);
				out.writeInt(clue.position);
				break;

			case 14:
				out.writeInt(clue.itemA.index);
				out.writeInt(clue.itemB.index);
				out.writeInt(clue.position);
				break;

			case 15:
			case 16:
				out.writeInt(clue.itemA.index);
				out.writeInt(clue.position);
				out.writeInt(clue.stepOffset.x);
				out.writeInt(clue.stepOffset.y);
				break;

			default:
				// Unknown clue types reach a failing check.
				Check.verify("Clue.save",false);
			}
		}

		// commit
		store.putString("lsg_" + this.puzzleInfo.levelNumber,
						" " + out.buffer);
	}

	/** Saves the player's progress. */
	@SuppressWarnings("boxing")
	public final void saveState()
	{
		// check mode
		if (!this.saveEnabled) {
			return;
		}

		if (this.playMode != 1) {
			return;
		}

		final PreferenceStore store = this.game.currentPuzzle.storage;

		// create buffer
		final SaveStream out = new SaveStream(this.game.activity);

		// write version info
		out.writeInt(1002);

		// write items
		for (final Island item : this.items)
		{
			// write status
			if (item.reserveCell == null) {
				// One record per item, in items order. The count is not written, so the reader
				// must already know it.
				out.writeChar('X');
			}
			else
			{
				// > write position
				out.writeChar('O');
				out.writeInt(item.reserveCell.position.x);
				out.writeInt(item.reserveCell.position.y);
			}
		}

		for (int b = 0;b < this.boardSize.x;b++)
		{
			for (int a = 0;a < this.boardSize.y;a++)
			{
				// store marks (write mark array as integer)
				boolean[] marks;
				marks = this.cells[b][a].marks.values;

				// Up to 20 marks are packed with the first slot highest: [true,false,true] gives
				// 0b101 = 5.
				Check.verify("Mark.save",!(marks.length > 20));
				// >> number
				int c;
				c = 0;
				// >> for each bit
				for (int d = 0;d < marks.length;d++)
				{
					// >> shift
					c <<= 1;
					// >> update if needed
					if (marks[d]) {
						c |= 1;
					}
				}

				// >> write
				out.writeInt(c);
			}
		}

		// clue status
		for (final Clue clue : this.clues)
		{
			out.writeBoolean(clue.flagged);
		}

		// commit
		store.putString("lss_" + this.puzzleInfo.levelNumber,
						" " + out.buffer);
	}

	/** Records the current state for undo. */
	public final void pushUndo()
	{
		// Called before a change, so undo returns to the state as it was.
		final MapSnapshot saved = new MapSnapshot(this);
		saved.capture(this);
		this.undoStack.add(saved);
	}

	/** Clears the item's automatic mark on every empty cell. */
	public final void clearItemMarks(Island item)
	{
		for (int b = 0;b < this.boardSize.x;b++)
		{
			for (int a = 0;a < this.boardSize.y;a++)
			{
				if (this.cells[b][a].isEmptyLand()) {
					this.cells[b][a].marks.setAvailable(item.index,false);
				}
			}
		}
	}

	/** Picks the item for marking, as a long press does. */
	public final void mark(Island item)
	{
		this.pickState = 2;
		this.pickedItem = item;
		this.redraw();
	}

	/** Counts used hints. */
	public final void addHintCount(int count)
	{
		this.hintCount += count;
	}

	/** Rechecks the clues after a hint was revealed and saves the layout with it. */
	public final void applyHint()
	{
		this.checkClues(1);
		this.saveGame();
	}

	/** Clears the selection. */
	public final void resetPickState()
	{
		// reset global state
		this.pickState = 1;
		// reset state
		this.pickedItem = null;
		// reset lock
		this.busy = false;
	}
}
