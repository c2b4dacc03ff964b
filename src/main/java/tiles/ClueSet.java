/*
 * Immutable pair of a clue-letter string and a flag, both fixed at construction.
 */
package tiles;

/** Set of clue letters a level draws its random clues from. */
public final class ClueSet {

	public final String enabledClueSet;
	public final boolean flag;

	public ClueSet(String enabledClueSet,boolean flag)
	{
		this.enabledClueSet = enabledClueSet;
		this.flag = flag;
	}
}
