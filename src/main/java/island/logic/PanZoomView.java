/*
 * Tracks one- and two-finger touches through a small state machine and turns them into a pan
 * offset and zoom factor. A press inside the bounds arms the gesture, and a drag past a slop
 * derived from the owner's margin starts panning. A second finger switches to pinching. Each pan
 * or pinch step updates pan or zoom, calls applyLimits to clamp both, refreshes the rect, and then
 * records the touches so the next step is measured from them. Events the gesture does not consume
 * go to the parent handler.
 */
package island.logic;

import app.store.NodeGroup;
import app.store.InputEvent;
import app.store.GameAppBase;
import app.store.PointF;
import app.store.Range;
import app.store.Rect;
import app.store.ScaleEffect;

import android.view.MotionEvent;

/** View that can be panned with one finger and zoomed with two. */
public final class PanZoomView extends NodeGroup {

	/** Current zoom factor. */
	public float zoom;
	/** Pan offset, relative to the size of the view. */
	public final PointF pan;
	/** Allowed zoom range. */
	public Range zoomRange;
	/** Enables touch handling. */
	public boolean touchEnabled;
	/** Enables starting a pan by dragging past the touch slop. */
	public final boolean panOnDrag;

	/** Gesture state: 1 idle, 2 pressed, 3 panning, 4 pinching. */
	public int state;
	/** Touch points recorded at the last event. */
	public final PointF[] points;

	/****
	 *** Constructor
	 ****/

	public PanZoomView(GameAppBase app)
	{
		super(app);

		// Zoom range 1 to 1 keeps the zoom fixed at 1 until zoomRange is widened, and at zoom 1
		// applyLimits pins the pan to 0.
		this.zoom = 1.0f;
		// Pan is final and is changed in place through offset and field writes, and (0,0) means no
		// offset.
		this.pan = new PointF(0, 0);
		this.zoomRange = new Range(1, 1);
		this.touchEnabled = true;

		this.panOnDrag = true;
		this.state = 1;
		// Slot 0 holds the first touch and slot 1 the second, or null when only one finger was
		// down at the last record.
		this.points = new PointF[2];

		this.addAnimation(new ScaleEffect(this));
	}

	/****
	 *** Touch handlers
	 ****/

	@Override
	public final void resetTouch()
	{
		// Dropping to idle means later moves are ignored until a new press lands inside the
		// bounds.
		this.state = 1;
	}

	@Override
	public final boolean handleEvent(InputEvent event)
	{
		// ignore other events
		if (this.touchEnabled && InputEvent.isPress(event))
		{
			// The switch has no default, so actions other than these five break out and reach the
			// parent.
			switch (event.action)
			{
			case MotionEvent.ACTION_DOWN:
				// check if inside the view
				if (this.bounds.clone().contains(event.startPoint)) {
					// Only a press starting inside the bounds arms the gesture; otherwise the
					// state stays idle and later moves fall through to the parent.
					this.state = 2;
					// record start
					this.recordTouches(event);
				}
				break;

			case MotionEvent.ACTION_UP:
				// check state
				switch (this.state)
				{
				// A release before the slop was crossed ends the press, but unlike a pan or pinch
				// release it is still passed to the parent.
				case 2:
					this.state = 1;
					break;

				case 3:
				case 4:
					// done
					this.state = 1;
					// Ending a pan or pinch consumes the release, so the parent handler never sees
					// it.
					this.owner.touchTarget = null;
					return true;
				}
				break;

			case MotionEvent.ACTION_MOVE:
			{
				// get state
				final int gesture = this.state;
				// State 3 with a second touch, or state 4 with only one, means a finger was added
				// or lifted. Switch mode and re-record so no jump is applied.
				if (
					((gesture == 3) && (event.endPoint != null)) ||
					((gesture == 4) && (event.endPoint == null)))
				{
					// number of fingers changed
					this.state = (event.endPoint == null)? 3 : 4;
					// record
					this.recordTouches(event);
					return true;
				}

				// In state 2, a move that stays within the slop is not consumed and reaches the
				// parent.
				if (gesture == 2)
				{
					// start panning once the touch leaves the slop circle
					if (this.panOnDrag)
					{
						final PointF start = this.points[0];
						// Squared distances avoid a square root. With margin 10 the slop is 20: a
						// move of (12,16) gives 400 and stays pressed, while (12,17) gives 433 and
						// starts panning.
						final float slop = this.owner.margin * 2.0f;
						final float dx = start.x - event.startPoint.x;
						final float dy = start.y - event.startPoint.y;
						if (!(dy * dy + dx * dx <= slop * slop))
						{
							this.state = 3;
							// record
							this.recordTouches(event);
							// start scroll
							this.setTouchTarget();
							// Returning true consumes the move that starts the pan, so the parent
							// never sees it.
							return true;
						}
					}
				}
				else if (gesture == 3)
				{
					// movement since the last event, relative to the view size
					final PointF delta = event.startPoint.clone();
					delta.offset(
						-this.points[0].x,
						-this.points[0].y
					);
					// Pan fractions are scaled by the frame, not the bounds used for the press
					// test.
					final Rect rect = this.frame.clone();
					final float width = rect.width();
					final float height = rect.height();
					// Pan is kept as a fraction of the frame. Dragging 40 px across a 400 px wide
					// frame adds 0.1 to pan.x.
					delta.x /= width;
					delta.y /= height;
					this.pan.offset(delta.x, delta.y);

					// handle zoom constraints
					this.applyLimits();
					// update
					this.refreshRect();
					// Recording after each move makes the next delta incremental rather than
					// measured from the gesture start.
					this.recordTouches(event);
					return true;
				}
				else if (gesture == 4)
				{
					// points[1] is null when the last record had one touch; the zoom is then left
					// unchanged for this event.
					if ((this.points[1] != null) && (event.endPoint != null))
					{
						// distance between the fingers before
						final PointF before = this.points[0].clone();
						before.offset(
							-this.points[1].x,
							-this.points[1].y
						);
						// Pinch spreads are true Euclidean lengths, unlike the squared comparison
						// used for the slop.
						final float length1 = (float) Math.sqrt(before.y * before.y + before.x * before.x);

						// distance between the fingers now
						final PointF after = event.startPoint.clone();
						after.offset(
							-event.endPoint.x,
							-event.endPoint.y
						);
						final float length2 = (float) Math.sqrt(after.y * after.y + after.x * after.x);

						// update scale
						if (!(length1 < 1.0f)) {
							// Skipped when the previous spread was under 1 px, which avoids
							// dividing by zero. Fingers going from 100 to 150 px apart take zoom
							// 1.2 to 1.8.
							this.zoom = this.zoom * length2 / length1;

							// handle zoom constraints
							this.applyLimits();
							// update
							this.refreshRect();
						}
					}
					this.recordTouches(event);
					return true;
				}
				// Reached when idle, or when pressed within the slop, so the move falls through to
				// the parent.
				break;
			}

			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
				// a finger was added or removed during a gesture
				if (this.state != 1)
				{
					// Ignored while idle; otherwise the finger count picks panning (3) or pinching
					// (4).
					this.state = (event.endPoint == null)? 3 : 4;
					// record start touches
					this.recordTouches(event);
					// A change in finger count during a gesture is consumed, and touches are
					// re-recorded so the next move starts from the new points.
					this.setTouchTarget();
					return true;
				}
				break;
			}
		}

		// pass everything to parent
		return super.handleEvent(event);
	}

	/** Clamps the zoom to its range and the pan to the zoomed area. */
	public final void applyLimits()
	{
		// handle zoom
		float limit;

		// With the default range of 1 to 1, any pinch result is clamped back to 1, so zooming has
		// no effect until the range is widened.
		limit = this.zoom;
		if (limit < this.zoomRange.min) {
			limit = this.zoomRange.min;
		}
		else if (limit > this.zoomRange.max) {
			limit = this.zoomRange.max;
		}

		// The zoom is clamped first because the pan bounds below are derived from it. At zoom 2
		// the pan is limited to ±0.5.
		this.zoom = limit;

		// handle move
		limit = Math.abs(this.zoom-1) / 2;

		// >> horizontal
		if (this.pan.x > limit) {
			this.pan.x = limit;
		}
		if (this.pan.x < -limit) {
			this.pan.x = -limit;
		}

		// >> vertical
		if (this.pan.y > limit) {
			this.pan.y = limit;
		}
		if (this.pan.y < -limit) {
			this.pan.y = -limit;
		}

		// >> align
		if (this.pan.y < ((1f-this.zoom)*0.14999998f)) {
			// This runs last, so this floor wins over the symmetric clamp. At zoom 2 the floor is
			// (1-2)*0.14999998, about -0.15, so pan.y ends in [-0.15, 0.5]. Below zoom 1 the floor
			// is positive.
			this.pan.y = ((1f-this.zoom)*0.14999998f);
		}
	}

	/** Stores copies of the current touch points. */
	public final void recordTouches(InputEvent event)
	{
		// first touch
		this.points[0] = event.startPoint.clone();
		// second touch
		this.points[1] = (event.endPoint == null)?
						null:
						event.endPoint.clone();
	}
}
