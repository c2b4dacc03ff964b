/*
 * Plain holder that pairs a kind number with two strings whose meaning depends on that kind. The
 * strings can be replaced after construction; kind cannot.
 */
package patterns;

/**
 * Two code strings of a level: kind 1 holds land codes (primary) and object codes (secondary);
 * kind 2 holds a region grid (primary) and land codes to put in front (secondary).
 */
public final class LevelPattern {

	public final int kind;
	public String primary;
	public String secondary;

	public LevelPattern(int kind,String primary,String secondary)
	{
		this.kind = kind;
		this.primary = primary;
		this.secondary = secondary;
	}
}
