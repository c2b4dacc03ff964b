package app.store;

import app.util.GLUtil;

/**
 * One frame's output. The defaults are the identity: opaque white, no offset and zoom 1.
 */
public final class TransformationResult {

	public int color;
	public float alpha;
	public int colorType;
	public PointF moveOffset;
	public PointF zoom;
	public boolean visibleFlag;
	public boolean flag;
	
	public TransformationResult() {
		color = 0xffffffff;
		alpha = 1.0f;
		colorType = 0;
		moveOffset = new PointF(0.0f, 0.0f);
		zoom = new PointF(1.0f, 1.0f);
		visibleFlag = false;
		flag = false;
	}

	/**
	 * The points are cloned so the copy can be changed independently.
	 */
	private TransformationResult(final TransformationResult transformationResult0) {
		color = transformationResult0.color;
		alpha = transformationResult0.alpha;
		colorType = transformationResult0.colorType;
		moveOffset = transformationResult0.moveOffset.clone();
		zoom = transformationResult0.zoom.clone();
		visibleFlag = transformationResult0.visibleFlag;
		flag = transformationResult0.flag;
	}

	@Override
	public final TransformationResult clone()  {
		return new TransformationResult(this);
	}

	/**
	 * Multiplies by color first, then blends with alpha and colorType.
	 */
	public final int blendColor(final int sourceColor) {
		final int intermediateColor = GLUtil.multiplyColor(sourceColor, this.color);
		return GLUtil.blendColor(this.alpha, intermediateColor, this.colorType);
	}
}
