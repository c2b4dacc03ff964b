/*
 * Pairs a view with an animation and a fixed custom flag, plus a mutable type starting at 0 and a
 * chained marker starting false.
 */
package app.store;

public final class AnimationEntry {
	public final WidgetView view;
	public final boolean custom;
	public final Animation animation;
	public int type;
	public boolean chained;

	/**
	 * Starts at type 0 and not chained.
	 */
	public AnimationEntry(final WidgetView view, final Animation animation, final boolean custom) {
		this.view = view;
		this.animation = animation;
		this.custom = custom;
		this.type = 0;
		this.chained = false;
	}
}
