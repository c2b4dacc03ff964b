package island.logic;

import app.store.Point;

/**
 * Plain data holder with no behaviour.
 */
public final class PresetCell {

	public Point position;
	public int value;
	public boolean locked;
	public int index;
}
