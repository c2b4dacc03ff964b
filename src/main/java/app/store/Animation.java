/*
 * Drives one animation of a WidgetView actor frame by frame. getValue yields a timer value, either
 * interpolated from beginTime over timeInMsec and clamped to [timeFrom, timeTo], or read from
 * timeSource. getState maps that value onto [fromValue, toValue], turns it into a
 * TransformationResult of colour and rectangle motion, and caches it per owner frame. start stamps
 * beginTime and, for move types 1100 to 1199, repositions the actor once. update then applies
 * begin flags and, when the timer reaches timeTo, either restarts or fires endEvent and endFlags,
 * drops the head of the actor's animation list and starts the next one. The actor must be set
 * first, because these methods read actor.owner.
 */
package app.store;

import java.util.ArrayList;

import android.graphics.Color;

import debug.Check;
import app.util.GLUtil;

/**
 * A frame-timed animation. A timer value runs from timeFrom to timeTo over
 * timeInMsec, or is taken from timeSource. getState maps that value into [fromValue,
 * toValue] progress, which drives colour and rectangle motion.
 */
public class Animation {

	/**
	 * Defaults give 0..1 for both ranges, zero duration and a single pass. colorMode 1 leaves the
	 * colour alone, and moveType 1 is outside 1000 to 1999, so getState adds no motion.
	 */
	public Animation()
	{
		actor = null;
		notifyActor = false;
		repeatCount = 0;
		timeInMsec = 0L;
		fromValue = 0.0f;
		toValue = 1.0f;
		timeSource = null;
		timeFrom = 0.0f;
		timeTo = 1.0f;
		beginTime = 0L;
		valueFrameTime = 0L;
		cachedValue = 0.0f;
		stateFrameTime = 0L;
		cachedState = null;
		endEvent = null;
		// With 1, the first time the timer reaches timeTo, update decrements this to 0 and
		// finishes instead of repeating.
		repeatCountLeft = 1;
		// Mode 1 repeats by restarting in place; any other mode appends a copy to the actor's
		// list.
		repeatMode = 1;
		beginFlags = 0;
		endFlags = 0;
		colorMode = 1;
		startColor = Color.BLACK;
		endColor = Color.BLACK;
		moveType = 1;
		easing = 1;
		reverseMove = false;
		moveValue = 0.0f;
		easingParam = 0.0f;
		moveMode = 0;
		moveOffset = new PointF(0.0f, 0.0f);
		moveRect = new Rect(0.0f, 0.0f, 0.0f, 0.0f);
		relativeActor = null;
		pivot = new PointF(0.0f, 0.0f);
		zoom = new PointF(0.0f, 0.0f);
		absoluteMove = false;
		replaceColor = false;
		startRect = null;
	}

	public Animation(final long durationMs) {
		this();
		timeInMsec = durationMs;
	}
	
	/**
	 * Copies the settings but not the actor or the timing state, so the copy starts unstarted. The
	 * endEvent and the point and rect fields are cloned, while timeSource and
	 * relativeActor are shared.
	 */
	private Animation(final Animation source) {
		actor = null;
		notifyActor = source.notifyActor;
		repeatCount = source.repeatCount;
		timeInMsec = source.timeInMsec;
		fromValue = source.fromValue;
		toValue = source.toValue;
		timeSource = source.timeSource;
		timeFrom = source.timeFrom;
		timeTo = source.timeTo;
		// Zero beginTime lets start() run on the copy, and the zeroed caches force the first
		// getValue and getState to recompute.
		beginTime = 0L;
		valueFrameTime = 0L;
		cachedValue = 0.0f;
		stateFrameTime = 0L;
		cachedState = null;
		endEvent = source.endEvent != null ? source.endEvent.clone() : null;
		// This copies the remaining count, not repeatCount. update clones after decrementing, so
		// with 3 left the appended copy gets 2, and -1 stays endless.
		repeatCountLeft = source.repeatCountLeft;
		repeatMode = source.repeatMode;
		beginFlags = source.beginFlags;
		endFlags = source.endFlags;
		colorMode = source.colorMode;
		startColor = source.startColor;
		endColor = source.endColor;
		moveType = source.moveType;
		easing = source.easing;
		reverseMove = source.reverseMove;
		moveValue = source.moveValue;
		easingParam = source.easingParam;
		moveMode = source.moveMode;
		moveOffset = source.moveOffset != null ? source.moveOffset.clone() : null;
		moveRect = source.moveRect != null ? source.moveRect.clone() : null;
		relativeActor = source.relativeActor;
		pivot = source.pivot != null ? source.pivot.clone() : null;
		zoom = source.zoom != null ? source.zoom.clone() : null;
		absoluteMove = source.absoluteMove;
		replaceColor = source.replaceColor;
		startRect = null;
	}

	/**
	 * Takes its timer value from source; both ranges are set to the same bounds.
	 */
	public Animation(final Animation source, final float from, final float to) {
		this();
		timeSource = source;
		// setRange verifies that each upper bound is at least 0.001 above its lower bound.
		setRange(from, to, from, to);
	}

	@Override
	public final Animation clone() {
		return new Animation(this);
	}

	/**
	 * Splits the timing into a new animation with the same duration and time range, and makes this
	 * one read its value from it. The returned timer has no actor yet, and its getValue reads
	 * actor.owner, so it needs one before this value is read.
	 */
	public final Animation insertTimeSource() {
		Animation animation = new Animation(this.timeInMsec);
		animation.setRange(this.timeFrom, this.timeTo, this.timeFrom, this.timeTo);
		timeSource = animation;
		return animation;		
	}

	/**
	 * Bit 1 detaches the actor from its parent, bit 2 shows it and bit 4 hides it. Because bit 4
	 * is tested last, flags 6 leave the actor hidden.
	 */
	public final void applyFlags(final int flags) {
		if ((flags & 1) != 0) { // remove actor
			actor.parent.removeChild(actor);
		}
		if ((flags & 2) != 0) {
			actor.visible = true;
		}
		if ((flags & 4) != 0) {
			actor.visible = false;
		}
	}

	/**
	 * Before start (beginTime 0) this returns timeFrom. With range 0..1 and 500 ms, 250 ms elapsed
	 * gives 0.5, and 700 ms gives 1.4, clamped to 1. A zero duration jumps straight to timeTo.
	 */
	public final float getValue() {
		final long currentFrameTime = actor.owner.lastFrameTime;
		// Cached per frame, so repeated calls in one frame return the same value and walk the
		// timeSource chain only once.
		if (this.valueFrameTime != currentFrameTime) {
			this.valueFrameTime = currentFrameTime;
			if (timeSource == null) {
				if (beginTime == 0L) {
					this.cachedValue = this.timeFrom;
				} else {
					final float elapsed = currentFrameTime - beginTime;
					if (timeInMsec > 0L) {
						this.cachedValue = (this.timeTo - this.timeFrom) * elapsed / timeInMsec + this.timeFrom;
					} else {
						this.cachedValue = this.timeTo;
					}
					// crop to [timeFrom, timeTo]
					if (this.cachedValue < this.timeFrom) {
						this.cachedValue = this.timeFrom;
					}
					if (this.cachedValue > this.timeTo) {
						this.cachedValue = this.timeTo;
					}
				}
			} else {
				// The source clamps to its own range; this animation's timeFrom and timeTo are not
				// applied here.
				this.cachedValue = timeSource.getValue();
			}
		}
		return this.cachedValue;
	}

	/**
	 * Within one frame every caller gets the same TransformationResult instance.
	 */
	public TransformationResult getState() {
		final long currentFrameTime = this.actor.owner.lastFrameTime;
		if (this.stateFrameTime != currentFrameTime) {
			this.stateFrameTime = currentFrameTime;
			final float currentValue = getValue();
			// With fromValue 0.5 and toValue 1, a timer value of 0.75 gives progress 0.5.
			float value = (currentValue - this.fromValue) / (this.toValue - this.fromValue);
			// crop to [0,1]
			if (value < 0.0f) {
				value = 0.0f;
			} else if (value > 1.0f) {
				value = 1.0f;
			}
			// A fresh object each frame, so a state returned in an earlier frame is not changed
			// later.
			this.cachedState = new TransformationResult();
			this.cachedState.absoluteMove = this.absoluteMove;
			switch (this.colorMode) {
				case 1:
					// do nothing
					break;
				case 2:
					// Puts the progress into the alpha byte over white, so 0.5 gives 127 and
					// 0x7FFFFFFF. Above 127 the int product wraps, which still leaves the intended
					// ARGB bits.
					this.cachedState.color = (int) (255.0f * value) * 0x1000000 + 0xFFFFFF;
					break;
				case 3:
					this.cachedState.color = (int) ((1.0f - value) * 255.0f) * 0x1000000 + 0xFFFFFF;
					break;
				case 4:
				{
					final float fade = 1.0f - value;
					// Passes 1 - value as the factor between 0 and startColor for addColor, while
					// alpha rises with the progress.
					this.cachedState.addColor = GLUtil.interpolateColor(fade, 0, this.startColor);
					this.cachedState.alpha = 1.0f - fade;
					break;
				}
				case 5:
					// Mirrors case 4: the factor is the progress itself and alpha falls to 0.
					this.cachedState.addColor = GLUtil.interpolateColor(value, 0, this.startColor);
					this.cachedState.alpha = 1.0f - value;
					break;
				case 6:
					this.cachedState.color = this.startColor;
					break;
				case 7:
					this.cachedState.color = GLUtil.interpolateColor(value, this.startColor, this.endColor);
					break;
				case 8:
					this.cachedState.color = 0x00000000;
					break;
				default:
					// An unknown colour mode fails verification and keeps the default colour.
					Check.verify("setTransformationColor - colorType", false);
					break;
			}
			final TransformationResult state = this.cachedState;
			state.replaceColor = this.replaceColor;
			// Only move types 1000 to 1999 move the rect; otherwise offset and zoom keep their
			// defaults. Each case chooses sourceRect, shown at progress 0, and outRect, shown at
			// progress 1.
			if ((this.moveType >= 1000) && (this.moveType <= 1999)) {
				final Rect frame = this.actor.frame.clone();
				Rect sourceRect;
				Rect outRect;
				switch (this.moveType) {
					case 1010:
						sourceRect = frame.clone();
						// Starts just off the left edge plus moveValue owner widths. For width
						// 100, owner width 800 and moveValue 0.5, left is -100 - 400 = -500. Cases
						// 1011 to 1013 do the same from the right, top and bottom.
						sourceRect.moveTo(- sourceRect.width() - this.actor.owner.frame.clone().width() * this.moveValue, sourceRect.top);
						outRect = frame.clone();
						break;
					case 1011:
					{
						sourceRect = frame.clone();
						final float screenWidth = this.actor.owner.frame.clone().width();
						sourceRect.moveTo(this.actor.owner.frame.clone().width() * this.moveValue + screenWidth, sourceRect.top);
						outRect = frame.clone();
						break;
					}
					case 1012:
						sourceRect = frame.clone();
						sourceRect.moveTo(sourceRect.left, - sourceRect.height() - this.actor.owner.frame.clone().height() * this.moveValue);
						outRect = frame.clone();
						break;
					case 1013:
					{
						sourceRect = frame.clone();
						final float left = sourceRect.left;
						final float screenHeight = this.actor.owner.frame.clone().height();
						sourceRect.moveTo(left, this.actor.owner.frame.clone().height() * this.moveValue + screenHeight);
						outRect = frame.clone();
						break;
					}
					case 1020:
						sourceRect = frame.clone();
						// Cases 1020 to 1023 start exactly one owner width or height away on the
						// given side.
						sourceRect.translate(- this.actor.owner.frame.clone().width(), 0.0f);
						outRect = frame.clone();
						break;
					case 1021:
						sourceRect = frame.clone();
						sourceRect.translate(+ this.actor.owner.frame.clone().width(), 0.0f);
						outRect = frame.clone();
						break;
					case 1022:
						sourceRect = frame.clone();
						sourceRect.translate(0.0f, - this.actor.owner.frame.clone().height());
						outRect = frame.clone();
						break;
					case 1023:
						sourceRect = frame.clone();
						sourceRect.translate(0.0f, + this.actor.owner.frame.clone().height());
						outRect = frame.clone();
						break;
					case 1030:
						// Case 1030 comes in from moveRect; case 1031 goes out to it.
						sourceRect = this.moveRect.clone();
						outRect = frame.clone();
						break;
					case 1031:
						sourceRect = frame.clone();
						outRect = this.moveRect.clone();
						break;
					case 1041:
						sourceRect = frame.clone();
						outRect = frame.clone();
						// moveOffset is a fraction of the frame's own size: (0.5, 0) on a 200-wide
						// frame ends 100 to the right.
						outRect.translate(frame.width() * this.moveOffset.x, frame.height() * this.moveOffset.y);
						break;
					case 1050:
						sourceRect = frame.clone();
						outRect = frame.clone();
						// Cases 1050 to 1053 slide out by moveValue of the frame's own height or
						// width, up, down, left or right.
						outRect.translate(0.0f, - outRect.height() * this.moveValue);
						break;
					case 1051:
						sourceRect = frame.clone();
						outRect = frame.clone();
						outRect.translate(0.0f, outRect.height() * this.moveValue);
						break;
					case 1052:
						sourceRect = frame.clone();
						outRect = frame.clone();
						outRect.translate(- outRect.width() * this.moveValue, 0.0f);
						break;
					case 1053:
						sourceRect = frame.clone();
						outRect = frame.clone();
						outRect.translate(outRect.width() * this.moveValue, 0.0f);
						break;
					case 1060:
						sourceRect = frame.clone();
						outRect = frame.clone();
						// Case 1060 insets the target by moveValue on each axis; case 1061 uses
						// the negated amount.
						outRect.inset(this.moveValue, this.moveValue);
						break;
					case 1061:
						sourceRect = frame.clone();
						outRect = frame.clone();
						outRect.inset(- this.moveValue, - this.moveValue);
						break;
					case 1110:
					case 1111:
					case 1120:
					case 1121:
						// the rect saved when the animation started
						sourceRect = this.startRect;
						outRect = frame.clone();
						break;
					default:
						Check.verify("setTransformationLinear - moveType", false);
						sourceRect = null;
						outRect = null;
						break;
				}
				// Reversal applies before easing, so the easing curve runs backwards too.
				if (this.reverseMove) {
					value = 1.0f - value;
				}
				PointF jumpOffset = new PointF(0.0f, 0.0f);
				switch (this.easing) {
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
						// Ease-out: 0.5 becomes 0.75.
						value = value * 2.0f + - value * value;
						break;
					case 5:
					case 6:
					{
						Check.verify("setTransformationMoveLinear - SPEED_TYPE_MISS_START / SPEED_TYPE_MISS_END", this.easingParam >= 0.0f);
						final float peak = this.easingParam + 1.0f;
						// f(v) = a*v + (1-a)*v² gives f(0)=0 and f(1)=1, and a is chosen so the
						// peak is 1 + easingParam. A easingParam of 0 gives 2v - v² with no
						// overshoot, and 1 peaks at 2. Type 6 overshoots the target; type 5 first
						// moves back by easingParam.
						final float linear = (float) ((Math.sqrt(peak * this.easingParam) + peak) * 2.0);
						final float quadratic = 1.0f - linear;
						// Type 5 runs the curve on mirrored progress and mirrors the result back,
						// so the overshoot lands at the start instead of the end.
						if (this.easing != 6) {
							value = 1.0f - value;
						}
						value = linear * value + quadratic * value * value;
						if (this.easing == 5) {
							value = 1.0f - value;
						}
						break;
					}
					case 7:
					{
						// Adds an arc of easingParam times the source height, peaking at 0.5 and
						// zero at both ends. The value itself is unchanged.
						final float jump = sourceRect.height() * ((1.0f - value) * (- 4.0f * value)) * this.easingParam;
						jumpOffset = new PointF(0.0f, jump);
						break;
					}
					case 8:
						// Out and back: 0.5 reaches the target and 1 returns to the source; 0.25
						// gives 0.75.
						value = (1.0f - value) * (4.0f * value);
						break;
					case 9:
					{
						Check.verify("setTransformationMoveLinear - SPEED_TYPE_JUMP_2X", this.easingParam > 0.0f && this.easingParam < 1.0f);
						final float split = this.easingParam;
						if (value < split) {
							// The first arc peaks at 1 at split/2 and returns to 0 at split.
							value = (split - value) * (4.0f * value) / split / split;
							break;
						}
						final float b = - 4.0f / split / split;
						final float p = (split + 1.0f) * 4.0f / split / split;
						// The second arc is 0 at split and at 1. With split 0.5, b = -16 and p =
						// 24, and at 0.75 the value is 18 - 9 + 16 - 24 = 1.
						value = p * value + b * value * value + (- b - p);
						break;
					}
					default:
						Check.verify("setTransformationLinear - easing", false);
						// An unknown easing keeps the rect at sourceRect.
						value = 0.0f;
						break;
				}
				// Linear blend: at progress 0.25, a source left of 0 and a target left of 100 give
				// 25.
				final float inverse = 1.0f - value;
				final Rect animatedRect = new Rect(
					outRect.left * value + sourceRect.left * inverse + jumpOffset.x,
					outRect.top * value + sourceRect.top * inverse + jumpOffset.y,
					outRect.right * value + sourceRect.right * inverse + jumpOffset.x,
					outRect.bottom * value + sourceRect.bottom * inverse + jumpOffset.y);
				// A zero-size frame gives zoom 0 instead of dividing by zero.
				state.zoom.x = (frame.width() == 0.0f ? 0.0f : animatedRect.width() / frame.width());
				state.zoom.y = (frame.height() != 0.0f ? animatedRect.height() / frame.height() : 0.0f);
				// The offset makes zoom times frame plus offset equal animatedRect. Frame left 10
				// width 100 and animated left 50 width 200 give zoom 2 and offset 50 - 20 = 30.
				state.moveOffset.x = animatedRect.left - state.zoom.x * frame.left;
				state.moveOffset.y = animatedRect.top - state.zoom.y * frame.top;
			}
		}
		return this.cachedState;
	}

	/** Sets the event that is sent when the animation ends. */
	public final void setEndEvent(final int code) {
		endEvent = new InputEvent(code);
	}
	
	public final void addEndFlags(final int flags) {
		// Flags accumulate; they use the applyFlags bits and fire when the animation ends.
		endFlags = flags | endFlags;
	}

	/**
	 * fromValue and toValue scale getState's progress, while timeFrom and timeTo bound the timer.
	 * A timeSource user passing the same pair gets progress equal to the timer.
	 */
	public final void setRange(final float from, final float to,
							final float timeFrom, final float timeTo) {
		Check.verify("TAnimation setRange Min > Max", timeFrom + 0.001 <= timeTo);
		Check.verify("TAnimation setRange From > To", from + 0.001 <= to);
		this.timeFrom = timeFrom;
		this.timeTo = timeTo;
		this.fromValue = from;
		this.toValue = to;
	}

	/**
	 * A running animation is ignored, which is why update clears beginTime before restarting.
	 */
	public final void start() {
		// animation already started
		if (beginTime != 0L) {
			return;
		}
		beginTime = actor.owner.lastFrameTime;
		// Clearing the frame stamps makes a restart within the same frame recompute. Otherwise the
		// cached timeTo would end the new pass at once.
		valueFrameTime = 0L;
		cachedValue = 0.0f;
		stateFrameTime = 0L;
		cachedState = null;
        
		// Goto types save the pre-move rect once and place the actor directly; cases 1110 to 1121
		// of getState then animate from startRect.
		if ((moveType >= 1100) && (moveType <= 1199)) {
			startRect = actor.frame.clone();
			switch (moveType) {
				case 1110:
					actor.rectMode = moveMode;
					// The actor shares this moveRect instance rather than a copy.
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
						// For 1120 the target is the relative actor's centre plus moveOffset
						// fractions of its size; for 1121 moveOffset is the absolute point.
						final float sourceX = relativeRect.width() * moveOffset.x + centerX;
						final float centerY = relativeRect.center().y;
						final float sourceY = relativeRect.height() * moveOffset.y + centerY;
						source = new PointF(sourceX, sourceY);
					} else if (moveType == 1121) {
						source = moveOffset;
					}
					final Rect frame = actor.frame.clone();
					// zoom is added to 1, so the default zoom of 0 keeps the size. Pivot 0 centres
					// the rect on the point: a 40x20 frame at (100, 100) gets left 80 and top 90.
					final float width = (zoom.x + 1.0f) * frame.width(), height = (zoom.y + 1.0f) * frame.height();
					final float left = source.x - (pivot.x + 0.5f) * width;
					final float top = source.y - (pivot.y + 0.5f) * height;
					actor.setAbsoluteRect(new Rect(left, top, width + left, height + top));
					break;
				}
				default:
					Check.verify("TAnimation.start - moveType goto", false);
					break;
			}
			actor.refreshRect();
		}
		
		// Running update right away applies begin flags and finishes zero-length animations on
		// their starting frame.
		update();
	}
	
	public final void update() {
		if (notifyActor) {
			// Called on every step, before any end handling.
			actor.onAnimationStep(this);
		}
		// Begin flags fire once, on the first step after the timer passes timeFrom, and are then
		// cleared.
		if (beginFlags != 0 && getValue() > timeFrom) {
			applyFlags(beginFlags);
			beginFlags = 0;
		}
		if (this.getValue() >= timeTo) {
			boolean restart = true;
			// -1 is never decremented, so it repeats forever. With 2 left, the first end leaves 1
			// and restarts; the second leaves 0 and finishes.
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
				beginTime = 0L;
				start();
			} else {
				if (endEvent != null) {
					// The stored event is cloned so it can fire again from later copies. If the
					// actor does not handle it, it goes to the front of the owner's queue.
					InputEvent event = endEvent.clone();
					event.hitActor = actor;
					if (!actor.handleEvent(event)) {
						actor.owner.enqueueMessageFirst(event);
					}
				}
				// End flags apply after the event, so bit 1 detaches the actor only once its
				// handler has run.
				applyFlags(endFlags);
				WidgetView target = actor;
				ArrayList animations = target.animations;
				if (animations.size() != 0) {
					if (doNextAnimation) {
						// The appended copy carries the already decremented repeatCountLeft.
						target.addAnimation(((Animation) animations.get(0)).clone());
					}
					// Drops the list head, then starts whatever is now first.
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
	/**
	 * When set, update reports every step to the actor.
	 */
	public boolean notifyActor;
	public int repeatCount;
	public long timeInMsec;
	public float fromValue;
	public float toValue;
	/**
	 * When set, getValue reads this animation's timer instead of the elapsed time.
	 */
	public Animation timeSource;
	public float timeFrom;
	public float timeTo;
	/**
	 * 0 means not started; start() is ignored otherwise.
	 */
	public long beginTime;
	/**
	 * Frame time that cachedValue was computed for.
	 */
	public long valueFrameTime;
	public float cachedValue;
	/**
	 * Frame time that cachedState was computed for.
	 */
	public long stateFrameTime;
	public TransformationResult cachedState;
	public InputEvent endEvent;
	/**
	 * -1 means endless; see update.
	 */
	public int repeatCountLeft;
	public int repeatMode;
	/**
	 * applyFlags bits, fired once after the timer leaves timeFrom.
	 */
	public int beginFlags;
	public int endFlags;
	public int colorMode;
	public int startColor;		
	public int endColor;
	public int moveType;
	public int easing;
	public boolean reverseMove;
	/**
	 * Distance factor for the slide, off-screen and inset move types.
	 */
	public float moveValue;
	/**
	 * Shape parameter for easings 5 to 7 and the split point for 9.
	 */
	public float easingParam;
	public int moveMode;
	public PointF moveOffset;
	public Rect moveRect;
	public WidgetView relativeActor;
	public PointF pivot;
	/**
	 * Extra scale for goto types 1120 and 1121, added to 1.
	 */
	public PointF zoom;
	public boolean absoluteMove;
	public boolean replaceColor;
	/**
	 * Actor frame captured by start() for move types 1100 to 1199.
	 */
	public Rect startRect;
}
