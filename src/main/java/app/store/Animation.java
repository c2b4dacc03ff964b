package app.store;

import java.util.ArrayList;

import android.graphics.Color;

import debug.Check;
import app.util.GLUtil;

/**
 * A frame-timed animation. A timer value runs from previousFromValue to previousToValue over
 * timeInMsec, or is taken from previousAnimation. getState maps that value into [fromValue,
 * toValue] progress, which drives colour and rectangle motion.
 */
public class Animation {

	public Animation()
	{
		actor = null;
		applied = false;
		repeatCount = 0;
		timeInMsec = 0L;
		fromValue = 0.0f;
		toValue = 1.0f;
		previousAnimation = null;
		previousFromValue = 0.0f;
		previousToValue = 1.0f;
		beginTime = 0L;
		osdTime = 0L;
		osdTimeValue = 0.0f;
		osdTime2 = 0L;
		osdTimeState = null;
		interpolator = null;
		repeatCountLeft = 1;
		repeatMode = 1;
		beginFlags = 0;
		endFlags = 0;
		colorMode = 1;
		startColor = Color.BLACK;
		endColor = Color.BLACK;
		moveType = 1;
		moveSpeed = 1;
		moveFlag = false;
		moveValue = 0.0f;
		moveParam1 = 0.0f;
		moveMode = 0;
		moveOffset = new PointF(0.0f, 0.0f);
		moveRect = new Rect(0.0f, 0.0f, 0.0f, 0.0f);
		relativeActor = null;
		pivot = new PointF(0.0f, 0.0f);
		zoom = new PointF(0.0f, 0.0f);
		visible = false;
		flag = false;
		startRect = null;
	}

	public Animation(final long timeInMsec0) {
		this();
		timeInMsec = timeInMsec0 / 1;
	}
	
	/**
	 * Copies the settings but not the actor or the timing state, so the copy starts unstarted. The
	 * interpolator and the point and rect fields are cloned, while previousAnimation and
	 * relativeActor are shared.
	 */
	private Animation(final Animation source) {
		actor = null;
		applied = source.applied;
		repeatCount = source.repeatCount;
		timeInMsec = source.timeInMsec;
		fromValue = source.fromValue;
		toValue = source.toValue;
		previousAnimation = source.previousAnimation;
		previousFromValue = source.previousFromValue;
		previousToValue = source.previousToValue;
		beginTime = 0L;
		osdTime = 0L;
		osdTimeValue = 0.0f;
		osdTime2 = 0L;
		osdTimeState = null;
		interpolator = source.interpolator != null ? source.interpolator.clone() : null;
		repeatCountLeft = source.repeatCountLeft;
		repeatMode = source.repeatMode;
		beginFlags = source.beginFlags;
		endFlags = source.endFlags;
		colorMode = source.colorMode;
		startColor = source.startColor;
		endColor = source.endColor;
		moveType = source.moveType;
		moveSpeed = source.moveSpeed;
		moveFlag = source.moveFlag;
		moveValue = source.moveValue;
		moveParam1 = source.moveParam1;
		moveMode = source.moveMode;
		moveOffset = source.moveOffset != null ? source.moveOffset.clone() : null;
		moveRect = source.moveRect != null ? source.moveRect.clone() : null;
		relativeActor = source.relativeActor;
		pivot = source.pivot != null ? source.pivot.clone() : null;
		zoom = source.zoom != null ? source.zoom.clone() : null;
		visible = source.visible;
		flag = source.flag;
		startRect = null;
	}

	/**
	 * Takes its timer value from previous0; both ranges are set to the same bounds.
	 */
	public Animation(final Animation previous0, final float fromValue0, final float toValue0) {
		this();
		previousAnimation = previous0;
		setRange(fromValue0, toValue0, fromValue0, toValue0);
	}

	@Override
	public final Animation clone() {
		return new Animation(this);
	}

	/**
	 * Replaces the value source with a new timer of the same duration over the previous range. It
	 * has no actor, and getValue reads the actor's frame time, so an actor must be set before it
	 * runs.
	 */
	public final Animation insertPreviousAnimation() {
		Animation animation = new Animation(this.timeInMsec);
		animation.setRange(this.previousFromValue, this.previousToValue, this.previousFromValue, this.previousToValue);
		previousAnimation = animation;
		return animation;		
	}

	/**
	 * Bit 1 detaches the actor, bit 2 shows it and bit 4 hides it. With both 2 and 4 set, the
	 * actor ends up hidden because bit 4 is applied last.
	 */
	public final void applyBeginFlags(final int beginFlags0) {
		if ((beginFlags0 & 1) != 0) { // remove actor
			actor.parent.removeChild(actor);
		}
		if ((beginFlags0 & 2) != 0) {
			actor.visible = true;
		}
		if ((beginFlags0 & 4) != 0) {
			actor.visible = false;
		}
	}

	public final float getValue() {
		final long currentFrameTime = actor.owner.lastFrameTime;
		// Cached per frame, so repeated calls in one frame return the same value and walk the
		// previousAnimation chain only once.
		if (this.osdTime != currentFrameTime) {
			this.osdTime = currentFrameTime;
			if (previousAnimation == null) {
				if (beginTime == 0L) {
					// Not started yet, so the value sits at the start of the range.
					this.osdTimeValue = this.previousFromValue;
				} else {
					final float elapsed = currentFrameTime - beginTime;
					if (timeInMsec > 0L) {
						// Linear in elapsed time: range 0 to 1 over 500 ms with 250 ms elapsed
						// gives 0.5. A duration of 0 or less jumps straight to the end.
						this.osdTimeValue = (this.previousToValue - this.previousFromValue) * elapsed / timeInMsec + this.previousFromValue;
					} else {
						this.osdTimeValue = this.previousToValue;
					}
					// crop to [previousFromValue, previousToValue]
					if (this.osdTimeValue < this.previousFromValue) {
						this.osdTimeValue = this.previousFromValue;
					}
					if (this.osdTimeValue > this.previousToValue) {
						this.osdTimeValue = this.previousToValue;
					}
				}
			} else {
				this.osdTimeValue = previousAnimation.getValue();
			}
		}
		return this.osdTimeValue;
	}

	public TransformationResult getState() {
		final long currentFrameTime = this.actor.owner.lastFrameTime;
		if (this.osdTime2 != currentFrameTime) {
			this.osdTime2 = currentFrameTime;
			final float currentValue = getValue();
			// With fromValue 0.2, toValue 0.6 and value 0.4 this gives 0.5. setRange checks that
			// toValue is at least 0.001 above fromValue.
			float value = (currentValue - this.fromValue) / (this.toValue - this.fromValue);
			// crop to [0,1]
			if (value < 0.0f) {
				value = 0.0f;
			} else if (value > 1.0f) {
				value = 1.0f;
			}
			// A new object each frame, so a result held from an earlier frame is not changed.
			this.osdTimeState = new TransformationResult();
			this.osdTimeState.visibleFlag = this.visible;
			switch (this.colorMode) {
				case 1:
					// do nothing
					break;
				case 2:
					// The alpha byte is 255*value over white, so 0.5 gives 0x7FFFFFFF. At 1 the
					// int product wraps to the same bits as 0xFF000000.
					this.osdTimeState.color = (int) (255.0f * value) * 0x1000000 + 0xFFFFFF;
					break;
				case 3:
					// Mirror of mode 2: fully opaque at 0 and transparent at 1.
					this.osdTimeState.color = (int) ((1.0f - value) * 255.0f) * 0x1000000 + 0xFFFFFF;
					break;
				case 4:
				{
					final float alpha0 = 1.0f - value;
					this.osdTimeState.colorType = GLUtil.interpolateColor(alpha0, 0, this.startColor);
					this.osdTimeState.alpha = 1.0f - alpha0;
					break;
				}
				case 5:
					this.osdTimeState.colorType = GLUtil.interpolateColor(value, 0, this.startColor);
					this.osdTimeState.alpha = 1.0f - value;
					break;
				case 6:
					this.osdTimeState.color = this.startColor;
					break;
				case 7:
					this.osdTimeState.color = GLUtil.interpolateColor(value, this.startColor, this.endColor);
					break;
				case 8:
					this.osdTimeState.color = 0x00000000;
					break;
				default:
					Check.verify("setTransformationColor - colorType", false);
					break;
			}
			final TransformationResult state = this.osdTimeState;
			state.flag = this.flag;
			// Only move types 1000 to 1999 set motion; other types leave zoom 1 and offset 0 from
			// TransformationResult.
			if ((this.moveType >= 1000) && (this.moveType <= 1999)) {
				final Rect targetRect0 = this.actor.frame.clone();
				Rect sourceRect;
				Rect outRect;
				switch (this.moveType) {
					case 1010:
						sourceRect = targetRect0.clone();
						// Starts left of the screen by its own width plus moveValue screen widths:
						// width 100, screen 800 and moveValue 0.5 give left -500. Types 1011 to
						// 1013 do the same to the right, top and bottom.
						sourceRect.moveTo(- sourceRect.width() - this.actor.owner.frame.clone().width() * this.moveValue, sourceRect.top);
						outRect = targetRect0.clone();
						break;
					case 1011:
					{
						sourceRect = targetRect0.clone();
						final float screenWidth = this.actor.owner.frame.clone().width();
						sourceRect.moveTo(this.actor.owner.frame.clone().width() * this.moveValue + screenWidth, sourceRect.top);
						outRect = targetRect0.clone();
						break;
					}
					case 1012:
						sourceRect = targetRect0.clone();
						sourceRect.moveTo(sourceRect.left, - sourceRect.height() - this.actor.owner.frame.clone().height() * this.moveValue);
						outRect = targetRect0.clone();
						break;
					case 1013:
					{
						sourceRect = targetRect0.clone();
						final float left = sourceRect.left;
						final float screenHeight = this.actor.owner.frame.clone().height();
						sourceRect.moveTo(left, this.actor.owner.frame.clone().height() * this.moveValue + screenHeight);
						outRect = targetRect0.clone();
						break;
					}
					case 1020:
						sourceRect = targetRect0.clone();
						// Types 1020 to 1023 start exactly one screen width or height away.
						sourceRect.translate(- this.actor.owner.frame.clone().width(), 0.0f);
						outRect = targetRect0.clone();
						break;
					case 1021:
						sourceRect = targetRect0.clone();
						sourceRect.translate(+ this.actor.owner.frame.clone().width(), 0.0f);
						outRect = targetRect0.clone();
						break;
					case 1022:
						sourceRect = targetRect0.clone();
						sourceRect.translate(0.0f, - this.actor.owner.frame.clone().height());
						outRect = targetRect0.clone();
						break;
					case 1023:
						sourceRect = targetRect0.clone();
						sourceRect.translate(0.0f, + this.actor.owner.frame.clone().height());
						outRect = targetRect0.clone();
						break;
					case 1030:
						sourceRect = this.moveRect.clone();
						outRect = targetRect0.clone();
						break;
					case 1031:
						sourceRect = targetRect0.clone();
						outRect = this.moveRect.clone();
						break;
					case 1041:
						sourceRect = targetRect0.clone();
						outRect = targetRect0.clone();
						outRect.translate(targetRect0.width() * this.moveOffset.x, targetRect0.height() * this.moveOffset.y);
						break;
					case 1050:
						sourceRect = targetRect0.clone();
						outRect = targetRect0.clone();
						outRect.translate(0.0f, - outRect.height() * this.moveValue);
						break;
					case 1051:
						sourceRect = targetRect0.clone();
						outRect = targetRect0.clone();
						outRect.translate(0.0f, outRect.height() * this.moveValue);
						break;
					case 1052:
						sourceRect = targetRect0.clone();
						outRect = targetRect0.clone();
						outRect.translate(- outRect.width() * this.moveValue, 0.0f);
						break;
					case 1053:
						sourceRect = targetRect0.clone();
						outRect = targetRect0.clone();
						outRect.translate(outRect.width() * this.moveValue, 0.0f);
						break;
					case 1060:
						sourceRect = targetRect0.clone();
						outRect = targetRect0.clone();
						// The inset shrinks each side by moveValue; 1061 grows it instead.
						outRect.inset(this.moveValue, this.moveValue);
						break;
					case 1061:
						sourceRect = targetRect0.clone();
						outRect = targetRect0.clone();
						outRect.inset(- this.moveValue, - this.moveValue);
						break;
					case 1110:
					case 1111:
					case 1120:
					case 1121:
						// the rect saved when the animation started
						sourceRect = this.startRect;
						outRect = targetRect0.clone();
						break;
					default:
						Check.verify("setTransformationLinear - moveType", false);
						sourceRect = null;
						outRect = null;
						break;
				}
				if (this.moveFlag) {
					// Reverses the direction before the speed curve is applied.
					value = 1.0f - value;
				}
				PointF jumpOffset = new PointF(0.0f, 0.0f);
				switch (this.moveSpeed) {
					case 1:
						break;
					case 2:
						// move smoothly ending animation
						value -= (float) Math.sin(value * 2.0 * Math.PI) / 2.0f / (float) Math.PI;
						break;
					case 3:
						value *= value;
						break;
					case 4:
						// Ease-out curve: 0.5 maps to 0.75.
						value = value * 2.0f + - value * value;
						break;
					case 5:
					case 6:
					{
						Check.verify("setTransformationMoveLinear - SPEED_TYPE_MISS_START / SPEED_TYPE_MISS_END", this.moveParam1 >= 0.0f);
						final float amortizationValue0k2 = this.moveParam1 + 1.0f;
						// f(v) = a*v + (1-a)*v² gives f(0)=0 and f(1)=1, and a is chosen so the
						// peak is 1 + moveParam1. A moveParam1 of 0 gives 2v - v² with no
						// overshoot, and 1 peaks at 2. Type 6 overshoots the target; type 5 first
						// moves back by moveParam1.
						final float amortizationValue0k1 = (float) ((Math.sqrt(amortizationValue0k2 * this.moveParam1) + amortizationValue0k2) * 2.0);
						final float amortizationValue1k1 = 1.0f - amortizationValue0k1;
						if (this.moveSpeed != 6) {
							value = 1.0f - value;
						}
						value = amortizationValue0k1 * value + amortizationValue1k1 * value * value;
						if (this.moveSpeed == 5) {
							value = 1.0f - value;
						}
						break;
					}
					case 7:
					{
						// Adds an arc of moveParam1 times the source height, peaking at 0.5 and
						// zero at both ends. The value itself is unchanged.
						final float jump = sourceRect.height() * ((1.0f - value) * (- 4.0f * value)) * this.moveParam1;
						jumpOffset = new PointF(0.0f, jump);
						break;
					}
					case 8:
						// Reaches the target at 0.5 and is back at the source at 1.
						value = (1.0f - value) * (4.0f * value);
						break;
					case 9:
					{
						Check.verify("setTransformationMoveLinear - SPEED_TYPE_JUMP_2X", this.moveParam1 > 0.0f && this.moveParam1 < 1.0f);
						final float split = this.moveParam1;
						if (value < split) {
							// The first hop over [0, split) peaks at 1 when value is split/2.
							value = (split - value) * (4.0f * value) / split / split;
							break;
						}
						final float b = - 4.0f / split / split;
						final float p = (split + 1.0f) * 4.0f / split / split;
						// The second hop is zero at split and at 1 and peaks at
						// ((1-split)/split)², so a split of 0.5 gives two hops of height 1.
						value = p * value + b * value * value + (- b - p);
						break;
					}
					default:
						Check.verify("setTransformationLinear - moveSpeed", false);
						value = 0.0f;
						break;
				}
				// The curve can push value outside [0,1], so the rect may overshoot either end.
				final float inverse = 1.0f - value;
				final Rect animatedRect = new Rect(
					outRect.left * value + sourceRect.left * inverse + jumpOffset.x,
					outRect.top * value + sourceRect.top * inverse + jumpOffset.y,
					outRect.right * value + sourceRect.right * inverse + jumpOffset.x,
					outRect.bottom * value + sourceRect.bottom * inverse + jumpOffset.y);
				// A zero-size frame yields zoom 0 instead of dividing by zero.
				state.zoom.x = (targetRect0.width() == 0.0f ? 0.0f : animatedRect.width() / targetRect0.width());
				state.zoom.y = (targetRect0.height() != 0.0f ? animatedRect.height() / targetRect0.height() : 0.0f);
				// The offset makes frame * zoom + offset equal animatedRect. Moving from left 100,
				// width 50 to left 120, width 100 gives zoom 2 and offset -80.
				state.moveOffset.x = animatedRect.left - state.zoom.x * targetRect0.left;
				state.moveOffset.y = animatedRect.top - state.zoom.y * targetRect0.top;
			}
		}
		return this.osdTimeState;
	}

	/** Sets the event that is sent when the animation ends. */
	public final void setInterpolatorType(final int interpolatorType) {
		interpolator = new InputEvent(interpolatorType);
	}
	
	public final void addEndFlags(final int flags) {
		// Flags accumulate; they use the applyBeginFlags bits and fire when the animation ends.
		endFlags = flags | endFlags;
	}

	/**
	 * The first pair is the progress window for getState and the second the timer range; each must
	 * ascend by at least 0.001.
	 */
	public final void setRange(final float fromValue0, final float toValue0,
							final float previousFromValue, final float previousToValue) {
		Check.verify("TAnimation setRange Min > Max", previousFromValue + 0.001 <= previousToValue);
		Check.verify("TAnimation setRange From > To", fromValue0 + 0.001 <= toValue0);
		this.previousFromValue = previousFromValue;
		this.previousToValue = previousToValue;
		this.fromValue = fromValue0;
		this.toValue = toValue0;
	}

	public final void start() {
		// animation already started
		if (beginTime != 0L) {
			return;
		}
		beginTime = actor.owner.lastFrameTime;
		osdTime = 0L;
		osdTimeValue = 0.0f;
		osdTime2 = 0L;
		osdTimeState = null;
        
		if ((moveType >= 1100) && (moveType <= 1199)) {
			// Captured before the layout changes, so getState moves from this rect to the new
			// frame.
			startRect = actor.frame.clone().clone();
			switch (moveType) {
				case 1110:
					actor.rectMode = moveMode;
					actor.anchorRect = moveRect;
					break;
				case 1111:
					actor.setAbsoluteRect(relativeActor.frame.clone());
					break;
				case 1120:
				case 1121:
				{
					PointF source = new PointF();
					if (moveType == 1120) {
						final Rect relativeRect = relativeActor.frame.clone();
						final float centerX = relativeRect.center().x;
						// The point is the relative actor's centre offset by moveOffset fractions
						// of its size; 1121 uses moveOffset itself as the point.
						final float sourceX = relativeRect.width() * moveOffset.x + centerX;
						final float centerY = relativeRect.center().y;
						final float sourceY = relativeRect.height() * moveOffset.y + centerY;
						source = new PointF(sourceX, sourceY);
					} else if (moveType == 1121) {
						source = moveOffset;
					}
					final Rect tmp0RRect2 = actor.frame.clone();
					// The size is scaled by 1 + zoom, and the rect is placed so the point lies at
					// pivot, measured from the centre. With 100x50, zoom 0 and pivot 0 the point
					// is the centre, so left = x - 50.
					final float newToVal0 = (zoom.x + 1.0f) * tmp0RRect2.width(), newToVal1 = (zoom.y + 1.0f) * tmp0RRect2.height();
					final float newFromVal0 = source.x - (pivot.x + 0.5f) * newToVal0;
					final float newFromVal1 = source.y - (pivot.y + 0.5f) * newToVal1;
					actor.setAbsoluteRect(new Rect(newFromVal0, newFromVal1, newToVal0 + newFromVal0, newToVal1 + newFromVal1));
					break;
				}
				default:
					Check.verify("TAnimation.start - moveType goto", false);
					break;
			}
			actor.refreshRect();
		}
		
		update();
	}
	
	public final void update() {
		if (applied) {
			actor.onAnimationStep(this);
		}
		// Begin flags fire once, on the first update where the value has moved past the range
		// start.
		if (beginFlags != 0 && getValue() > previousFromValue) {
			applyBeginFlags(beginFlags);
			beginFlags = 0;
		}
		if (this.getValue() >= previousToValue) {
			boolean restart = true;
			// -1 repeats forever because it is never decremented. A start value of 1 or less gives
			// one pass, and 3 gives three passes.
			if (repeatCountLeft > 0) {
				repeatCountLeft--;
			}
			boolean doNextAnimation;
			if (repeatCountLeft != -1 && repeatCountLeft <= 0) {
				// no repeats left
				doNextAnimation = false;
				restart = false;
			} else if (repeatMode == 1) {
				// repeat from the beginning
				doNextAnimation = false;
			} else {
				// repeat by appending a copy
				doNextAnimation = true;
				restart = false;
			}
			if (restart) {
				// Clearing beginTime lets start() run again.
				beginTime = 0L;
				start();
			} else {
				if (interpolator != null) {
					InputEvent interpolator0 = interpolator.clone();
					interpolator0.hitActor = actor;
					// The event goes to the screen only if the actor does not handle it.
					if (!actor.handleEvent(interpolator0)) {
						actor.owner.enqueueMessageFirst(interpolator0);
					}
				}
				applyBeginFlags(endFlags);
				WidgetView target = actor;
				ArrayList animations = target.animations;
				// Assumes this animation heads the actor's list: the head is removed and the next
				// animation started. In append mode a copy, carrying the decremented repeat count,
				// is first queued at the end.
				if (animations.size() != 0) {
					if (doNextAnimation) {
						target.addAnimation(((Animation) animations.get(0)).clone());
					}
					animations.remove(0);
					if (animations.size() > 0) {
						((Animation) animations.get(0)).start();
					}
				}
			}
		}
	}

	// data:
	public WidgetView actor;
	public boolean applied;
	public int repeatCount;
	public long timeInMsec;
	public float fromValue;
	public float toValue;
	public Animation previousAnimation;
	public float previousFromValue;
	public float previousToValue;
	/**
	 * 0 means not started.
	 */
	public long beginTime;
	/**
	 * Frame time that osdTimeValue was computed for.
	 */
	public long osdTime;
	public float osdTimeValue;
	/**
	 * Frame time that osdTimeState was computed for.
	 */
	public long osdTime2;
	public TransformationResult osdTimeState;
	public InputEvent interpolator;
	public int repeatCountLeft;
	public int repeatMode;
	public int beginFlags;
	public int endFlags;
	public int colorMode;
	public int startColor;		
	public int endColor;
	public int moveType;
	public int moveSpeed;
	public boolean moveFlag;
	public float moveValue;
	public float moveParam1;
	public int moveMode;
	public PointF moveOffset;
	public Rect moveRect;
	public WidgetView relativeActor;
	public PointF pivot;
	public PointF zoom;
	public boolean visible;
	public boolean flag;
	public Rect startRect;
}
