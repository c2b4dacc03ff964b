/*
 * Plain data holder: a board position, tile type, tile kind and makeLand flag.
 */
package island.logic;

import app.store.Point;

public final class PresetCell {

	public Point position;
	public int tileType;
	public boolean makeLand;
	public int tileKind;
}
