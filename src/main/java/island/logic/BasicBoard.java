/*
 * Concrete, final engine with no members of its own; it only inherits BaseEngine.
 */
package island.logic;

public final class BasicBoard extends BaseEngine {

	/****
	 *** Constructor
	 ****/

	public BasicBoard(GameScreen game)
	{
		super(game);
	}
}
