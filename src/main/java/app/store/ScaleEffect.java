package app.store;

import island.logic.PanZoomView;

/**
* Repeating animation whose transformation follows the scale and pan of a {@link PanZoomView}.
*/
public final class ScaleEffect extends Animation
{
	public final PanZoomView target2;
	
	
	public ScaleEffect(PanZoomView target)
	{
		super(1000);
		this.target2 = target;
		this.repeatCountLeft = -1;
	}

	@Override
	public TransformationResult getState()
	{
	    TransformationResult out = new TransformationResult();
		out.zoom.x = out.zoom.y = this.target2.zoom;
		// Translation is a fraction of the board bounds. Example: width 1000, scale 0.5, pan.x 0
		// gives 1000 * 0.25 = 250, which centers the scaled board.
		out.moveOffset.x = this.target2.bounds.clone().width() * (this.target2.pan.x + 
			(1 - this.target2.zoom) / 2);
		out.moveOffset.y = this.target2.bounds.clone().height() * (this.target2.pan.y + 
			(1 - this.target2.zoom) / 2);
		return out;
	}	
}
