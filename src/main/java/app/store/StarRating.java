/*
 * Builds a row of star widgets and shows progress by switching each star's texture between the
 * theme star, a grey copy and nothing. setStarCount is the plain state update. animateStars calls
 * setStarCount, then adds a particle burst and a pulsing flash over each newly earned star and
 * hides the real star behind a reveal animation. starCount is the shared state: animateStars reads
 * it as the previous count before setStarCount overwrites it, so counts must keep going through
 * setStarCount for the next animation to start from the right star.
 */
package app.store;

import debug.Check;

/**
 * Row of star widgets. Type 1 holds one star that fills the parent. Types 2 and 3 hold three
 * stars, each 0.3 wide. Any other type is reported through Check.report and leaves the field with
 * no children.
 */
public final class StarRating extends NodeGroup {
	/**
	 * Last count passed to setStarCount. It starts at 0, so a first animateStars call treats every
	 * star below count as newly gained.
	 */
	public int starCount;
	/**
	 * Read only by setStarCount.
	 */
	public boolean showEmpty;

	public StarRating(GameAppBase owner, int type) {
		super(owner);
		this.starCount = 0;
		this.showEmpty = true;
		switch (type) {
			case 1:
				WidgetView star = new WidgetView(owner);
				star.setFullRect();
				LayoutState style = new LayoutState();
				style.alignX = 1;
				style.alignY = 1;
				star.setNormalStyle(style);
				star.aspectRatio = 1f;
				this.addChild(star);
				break;
			case 2:
			case 3:
				WidgetView first = new WidgetView(owner);
				// Three stars 0.3 wide cover 0.9 of the row, and alignX 0, 1 and 2 give them three
				// different horizontal placements.
				first.setSizeInParent(0.3f, 1f);
				LayoutState firstStyle = new LayoutState();
				firstStyle.alignX = 0;
				// Type 2 gives all three stars end index 1. Type 3 gives 2, 0 and 2.
				firstStyle.alignY = type == 2 ? 1 : 2;
				first.setNormalStyle(firstStyle);
				first.aspectRatio = 1f;
				this.addChild(first);
				WidgetView second = new WidgetView(owner);
				second.setSizeInParent(0.3f, 1f);
				LayoutState secondStyle = new LayoutState();
				secondStyle.alignX = 1;
				secondStyle.alignY = type == 2 ? 1 : 0;
				second.setNormalStyle(secondStyle);
				second.aspectRatio = 1f;
				this.addChild(second);
				WidgetView third = new WidgetView(owner);
				third.setSizeInParent(0.3f, 1f);
				LayoutState thirdStyle = new LayoutState();
				thirdStyle.alignX = 2;
				thirdStyle.alignY = type == 2 ? 1 : 2;
				third.setNormalStyle(thirdStyle);
				third.aspectRatio = 1f;
				this.addChild(third);
				break;
			default:
				// With no children, setStarCount and animateStars do nothing for this field.
				Check.verify("TStars", false);
				break;
		}
	}

	/**
	 * Marks the first count children full. The rest show empty stars, or no drawable when
	 * showEmpty is off. A count above the child count fills every star. Changing showEmpty only
	 * shows after this is called again. A full star is the theme star untinted, an empty one the
	 * same star in grey.
	 */
	public final void setStarCount(int count) {
		this.starCount = count;
		int index = 0;
		// Walks every child, so a count of 0 or below shows every star as empty.
		while (index < this.children.size()) {
			WidgetView star = this.children.get(index);
			if (index < count) {
				star.setStylesTexture(this.owner.theme.starSprite, -1);
			} else if (this.showEmpty) {
				star.setStylesTexture(this.owner.theme.starSprite, this.owner.getThemeColor(0, 2));
			} else {
				// A null texture with tint 0 draws nothing, but the child stays in the list and
				// keeps its slot.
				star.setStylesTexture(null, 0);
			}

			index = index + 1;
		}
	}

	/**
	 * Only stars in the range from the old count up to the new one are animated. If count is not
	 * above the current count, no star animates and onDone is never used.
	 */
	public final void animateStars(int count, InputEvent onDone) {
		int previous = this.starCount;
		int soundPlayed = 0;
		// Equal counts return before anything changes. A lower count still goes through
		// setStarCount below, so stars are emptied at once with no animation.
		if (previous == count) {
			return;
		}
		// Stars are already set full here. Each animated one is hidden below and brought back by
		// its reveal animation.
		this.setStarCount(count);
		int index = 0;
		while (index < this.children.size()) {
			// only the newly gained stars are animated
			if (index >= previous && index < count) {
				WidgetView star = this.children.get(index);
				// The star's frame is cloned and used for the particle size, the burst origin and
				// the flash rect.
				Rect frame = star.frame.clone();
				// Particle size is 80% of the star width, e.g. 32 for a 40-wide star.
				float size = frame.width() * 0.8f;
				NodeGroup parent = star.parent;
				// For a detached star, onDone is queued at the front and the remaining stars are
				// skipped.
				if (parent == null) {
					// Stars earlier in the loop already have their burst, flash and reveal added
					// when this return happens.
					this.owner.enqueueMessageFirst(onDone);
					return;
				}

				// The effect fields are first set to zero and full-circle values, then overwritten
				// below with the burst settings. The later assignments are the ones that hold.
				ParticleSource config = new ParticleSource(this, size);
				ExplosionEffect effect = new ExplosionEffect(this.owner);
				effect.pendingTimer = null;
				effect.baseTime = 0L;
				effect.delayMillis = 0L;
				effect.particleCount = 0;
				effect.origin = new PointF();
				effect.angleRange = new Range(0.0f, 6.2831855f);
				effect.speedRange = new Range(0);
				effect.gravityRange = new Range(0);
				effect.config = config;
				effect.setFullRect();
				effect.mode = 1;
				effect.baseTime = 1000L;
				effect.delayMillis = 0L;
				// The burst emits 15 particles with a baseTime of 1000 ms, starting at the star's
				// centre.
				effect.particleCount = 15;
				effect.origin = frame.center();
				// Replaces the 0 to 2π range set above with 0 to π, half a circle.
				effect.angleRange = new Range(0.0f, 3.1415927f);
				// Particle speed is 3 to 5 star widths, e.g. 120 to 200 for a 40-wide star.
				effect.speedRange = new Range(frame.width() * 3f, 5f * frame.width());
				effect.gravityRange = new Range(0.7f, 1.2f);
				// The effect and flash go into the star's parent rather than this row, next to the
				// star they cover.
				parent.addChild(effect);
				WidgetView flash = new WidgetView(this.owner);
				flash.setAbsoluteRect(frame);
				LayoutState flashStyle = new LayoutState();
				flashStyle.setTexture(this.owner.theme.starSprite, -1, 0);
				flash.setNormalStyle(flashStyle);
				parent.addChild(flash);
				// The flash runs a 1000 ms animation with repeatCountLeft 8, and its end flags get
				// 1.
				Animation pulse = new Animation(1000L);
				pulse.moveType = 1060;
				pulse.moveValue = 0.65f;
				pulse.repeatCountLeft = 8;
				pulse.repeatMode = 1;
				pulse.addEndFlags(1);
				flash.setAnimation(pulse);
				star.visible = false;
				// The reveal lasts 1000 ms, the same as the burst's baseTime.
				Animation reveal = new Animation(1000L);
				reveal.addEndFlags(2);
				reveal.endEvent = onDone;
				star.setAnimation(reveal);
				// playSound(-1009) is issued once per call, however many stars are gained.
				if (soundPlayed == 0) {
					this.owner.playSound(-1009);
					soundPlayed = 1;
				}

				// the callback is handed to the first animated star only
				onDone = null;
			}

			index = index + 1;
		}
	}
}
