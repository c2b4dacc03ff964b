/*
 * Holds one tutorial step. kind, key and viewTags are fixed by the constructor, and duration is
 * the only field set afterwards; viewTags is never null once built.
 */
package app.store;

/**
 * One step of a {@link Tutorial}. kind: 1 delay, 2 wait, 3 tap, 4 slot machine button press,
 * 5 drag, 6 multi click.
 */
public final class TutorialStep
{
	public final int kind;
	public final String key;
	public final String[] viewTags;
	/** Milliseconds a delay step waits. */
	public long duration = 0;

	/**
	 * A null viewTags becomes an empty array, since showStep looks up every tag.
	 */
	public TutorialStep(int kind, String key, String[] viewTags)
	{
		this.kind = kind;
		this.key = key;
		this.viewTags = viewTags == null ? new String[0] : viewTags;
	}
}
