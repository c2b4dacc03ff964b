/*
 * Carries one frame's output of Animation.getState: a colour multiplier, alpha and additive
 * colour, plus offset and zoom for the moved rectangle. Defaults are opaque white, full alpha, no
 * added colour, zero offset and zoom 1.
 */
package app.store;

import app.util.GLUtil;

public final class TransformationResult {

	public int color;
	public float alpha;
	public int addColor;
	public PointF moveOffset;
	public PointF zoom;
	public boolean absoluteMove;
	public boolean replaceColor;
	
	public TransformationResult() {
		color = 0xffffffff;
		alpha = 1.0f;
		addColor = 0;
		moveOffset = new PointF(0.0f, 0.0f);
		zoom = new PointF(1.0f, 1.0f);
		absoluteMove = false;
		replaceColor = false;
	}

	private TransformationResult(final TransformationResult source) {
		color = source.color;
		alpha = source.alpha;
		addColor = source.addColor;
		// The points are cloned so changing a copy leaves the source unchanged.
		moveOffset = source.moveOffset.clone();
		zoom = source.zoom.clone();
		absoluteMove = source.absoluteMove;
		replaceColor = source.replaceColor;
	}

	@Override
	public final TransformationResult clone()  {
		return new TransformationResult(this);
	}

	/**
	 * Multiplies by color first, then blends with alpha and addColor.
	 */
	public final int blendColor(final int sourceColor) {
		// The multiply runs first, so the result of GLUtil.multiplyColor with color is what alpha
		// and addColor blend.
		final int intermediateColor = GLUtil.multiplyColor(sourceColor, this.color);
		return GLUtil.blendColor(this.alpha, intermediateColor, this.addColor);
	}
}
