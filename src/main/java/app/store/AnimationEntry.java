package app.store;

public final class AnimationEntry {
	public final WidgetView view;
	public final boolean reverse;
	public final Animation animation;
	public int index;
	public boolean finished;

	/**
	 * Starts at index 0 and not finished.
	 */
	public AnimationEntry(final WidgetView view, final Animation animation, final boolean reverse) {
		this.view = view;
		this.animation = animation;
		this.reverse = reverse;
		this.index = 0;
		this.finished = false;
	}
}
