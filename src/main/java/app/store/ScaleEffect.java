package app.store;

import island.logic.ZoomPanBoard;

/**
* Repeating animation whose transformation follows the scale and pan of a {@link ZoomPanBoard}.
*/
public final class ScaleEffect extends Animation
{
	public final ZoomPanBoard target2;
	
	
	public ScaleEffect(ZoomPanBoard target)
	{
		super(1000);
		this.target2 = target;
		this.repeat = -1;
	}

	@Override
	public TransformationResult computeTransformation()
	{
	    TransformationResult out = new TransformationResult();
		out.scale.x = out.scale.y = this.target2.scale;
		// Translation is a fraction of the board bounds. Example: width 1000, scale 0.5, pan.x 0
		// gives 1000 * 0.25 = 250, which centers the scaled board.
		out.translation.x = this.target2.bounds.clone().width() * (this.target2.pan.x + 
			(1 - this.target2.scale) / 2);
		out.translation.y = this.target2.bounds.clone().height() * (this.target2.pan.y + 
			(1 - this.target2.scale) / 2);
		return out;
	}	
}
