/*
 * Reads the board's current zoom and pan on each getState call and turns them into a uniform scale
 * and a pixel offset, so the effect follows the board rather than fixed values.
 */
package app.store;

import island.logic.PanZoomView;

/**
* Repeating animation whose transformation follows the scale and pan of a {@link PanZoomView}.
*/
public final class ScaleEffect extends Animation
{
	public final PanZoomView board;
	
	
	public ScaleEffect(PanZoomView target)
	{
		super(1000);
		this.board = target;
		this.repeatCountLeft = -1;
	}

	@Override
	public TransformationResult getState()
	{
	    TransformationResult out = new TransformationResult();
		out.zoom.x = out.zoom.y = this.board.zoom;
		// Pan is scaled by the bounds size; for example width 100, zoom 0.5 and pan 0 give an x
		// offset of 100 * (0 + 0.25) = 25.
		out.moveOffset.x = this.board.bounds.clone().width() * (this.board.pan.x + 
			(1 - this.board.zoom) / 2);
		out.moveOffset.y = this.board.bounds.clone().height() * (this.board.pan.y + 
			(1 - this.board.zoom) / 2);
		return out;
	}	
}
