/*
 * Creates a preference store under the given prefix, records the unit count, campaign and puzzle
 * names, and links the campaign back to the game and to these settings. Each option is then
 * created as a variable bound to that store under its own key, and two key prefixes are registered
 * with the store last. All fields are final, so each is set once, in this constructor.
 */
package island.logic;

import app.store.Campaign;
import app.store.OptionsVariable;
import app.store.PreferenceStore;

/** Holds the options and their storage. */
public final class PuzzleSettings {

	public PuzzleSettings(GameScreen game , int units , Campaign batch , String puzzle , String puzzleName , String prefix)
	{
		// storage for variables
		this.storage = new PreferenceStore(game.activity,prefix);

		// batch
		this.units = units;
		this.batch = batch;

		// link
		batch.owner = game;
		batch.prefs = this;

		// Runs once owner and prefs are set, but before puzzle, puzzleName and the options are
		// assigned.
		batch.refreshStatuses();

		// get info
		this.puzzle = puzzle;
		this.puzzleName = puzzleName;

		// create variables
		// define behaviour
		this.fillWithMarks = new OptionsVariable(game,this.storage,"o_fill_with_marks",1, 0,null);
		this.hideDoneClues = new OptionsVariable(game,this.storage,"o_hide_done_clues",1, 0,null);
		// Only lineMarks passes 1 rather than 0 as its fifth argument.
		this.lineMarks = new OptionsVariable(game,this.storage,"o_line_marks",     1, 1,null);

		this.selectedItemClues = new OptionsVariable(game,this.storage,"o_selected_item_clues",1, 0,null);
		this.keepItemSelected = new OptionsVariable(game,this.storage,"o_keep_item_selected",1, 0,null);

		// game options
		this.useCustomMarks = new OptionsVariable(game,this.storage,"o_use_custom_marks",   1, 0,null);
		this.skipAnimations = new OptionsVariable(game,this.storage,"o_skip_animations",    1, 0,null);
		this.colorBlind = new OptionsVariable(game,this.storage,"o_color_blind",        1, 0,null);

		// register key prefixes
		this.storage.addPrefix("lss$_");
		this.storage.addPrefix("lsg$_");
	}

	/** Storage for the variables. */
	public final PreferenceStore storage;

	public final int units;
	public final String puzzle,
	puzzleName;

	public final Campaign batch;
	/** Behaviour options. */
	public final OptionsVariable fillWithMarks,hideDoneClues,lineMarks,
	selectedItemClues,keepItemSelected,
	/** Game options. */
	useCustomMarks,skipAnimations,colorBlind;
}
