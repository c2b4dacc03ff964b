/*
 * One reel of the slot machine, drawn as two stacked symbol panels offset by spin, which falls
 * toward 0. In state 2 the reel keeps wrapping and stepping its symbol. In state 3 it stops at the
 * next zero crossing and enters state 4. When a stop leaves every reel in state 4, that reel
 * scores the result, turns off input, and schedules the 4002 event that SlotMachine uses to turn
 * input back on and reset the reels.
 */
package island.logic;

import app.store.Animation;
import app.store.LayoutState;
import app.store.WidgetView;
import app.store.NodeGroup;
import app.store.Rect;

import java.util.Random;

public final class ReelView extends NodeGroup {

	public final WidgetView lowerView;
	public float spin;
	public final int reelIndex;
	public int state;
	public int symbolIndex;
	public long lastTime;
	public final WidgetView upperView;
	public final SlotMachine machine;
	
	public ReelView(SlotMachine machine, int reelIndex) {
		super(machine.game);
		this.spin = 0.0F;		// Vertical offset for smooth spinning
		this.state = 1; 		// Initial reel state
		this.lastTime = 0L; 	// Time tracking for animation
		this.machine = machine;
		this.reelIndex = reelIndex;

		LayoutState style = new LayoutState();
		style.fillColor = this.owner.getThemeColor(1, 3);
		this.setNormalStyle(style);

		this.symbolIndex = new Random().nextInt(machine.textures.length);

		GameScreen game = machine.game;

		// Upper symbol panel (Moving part)
		this.upperView = new WidgetView(game);
		this.upperView.aspectRatio = 1.0F;
		this.upperView.setFullRect();
		this.addChild(this.upperView);

		// Lower symbol panel (Handles wraparound)
		this.lowerView = new WidgetView(game);
		this.lowerView.aspectRatio = 1.0F;
		this.lowerView.setFullRect();
		this.addChild(this.lowerView);

		this.updateReelOffsets();
	}

	@Override
	public final void tick() {
		if (this.state == 2 || this.state == 3) {
			long currentTime = this.owner.lastFrameTime;
			float deltaTime = currentTime - this.lastTime;
			// The reel moves at 10 symbol heights per second, scaled up by 4% per reel index. For
			// a 16 ms frame, reel 2 moves 0.16 × 1.08 = 0.1728. The 0.95 cap keeps one frame under
			// a full symbol, so after spin drops below 0, adding 1 leaves it in [0.05, 1).
			float targetSpeed = deltaTime * 10.0F / 1000.0F;
			float acceleration = 1.0F + this.reelIndex * 0.04F;
			float spinRate = targetSpeed * acceleration;
			this.lastTime = currentTime;
			
			if (spinRate > 0.95F) 
				spinRate = 0.95F;
			this.spin -= spinRate;

			if (this.spin < 0.0F) {

				if (this.state != 2) {

					this.spin = 0.0F;
					this.state = 4;

					boolean allStopped = true;
					for (int i = 0; i < this.machine.reels.length; i++) {
						if (this.machine.reels[i].state != 4) {
							allStopped = false;
							break;
						}
					}

					if (allStopped) {
						SlotMachine machine = this.machine;
						machine.owner.inputEnabled = false;

						// Two zeros pay winType 1 and three zeros pay 3. Any other three of a kind
						// pays 2, and anything else pays 0. Only the first three reels are scored.
						int matchCount = 0;
						for (int i = 0; i < 3; i++) {
							if (machine.reels[i].symbolIndex == 0)
								matchCount++;
						}

						int winType;
						if (matchCount == 3) {
							winType = 3;
						} else if (matchCount == 2) {
							winType = 1;
						} else if (machine.reels[0].symbolIndex == machine.reels[1].symbolIndex && machine.reels[1].symbolIndex == machine.reels[2].symbolIndex) {
							winType = 2;
						} else {
							winType = 0;
						}

						// Lasts 300 ms plus 1200 ms per win step, matching the coin particle that
						// repeats winType times at 1200 ms each; winType 2 gives 2700 ms. Its end
						// event is 4002 while coins remain, otherwise -503.
						Animation resultAnim = new Animation(300L + winType * 1200L);
						resultAnim.setEndEvent(machine.game.coinsOption.getInt() > 0 ? 4002 : -503);
						machine.setAnimation(resultAnim);

						GameScreen game = machine.game;
						game.statsManager.logAnalyticsEvent("slot_" + winType);

						if (winType > 0) {
							machine.owner.storeManager.scrollBy(game.hintsOption, winType);
							for (int i = 0; i < 3; i++) {
								ReelView reel = machine.reels[i];

								// Blink the symbol three times
								WidgetView upperView = reel.upperView;
								// Five 200 ms steps alternate between tinted and plain, one second
								// in all.
								Animation firstAnim = new Animation(200L);
								firstAnim.colorMode = 6;
								firstAnim.startColor = reel.owner.getThemeColor(2, 5);
								upperView.addAnimation(firstAnim);
								upperView.addAnimation(new Animation(200L));
								Animation secondAnim = new Animation(200L);
								secondAnim.colorMode = 6;
								secondAnim.startColor = reel.owner.getThemeColor(2, 5);
								upperView.addAnimation(secondAnim);
								upperView.addAnimation(new Animation(200L));
								Animation thirdAnim = new Animation(200L);
								thirdAnim.colorMode = 6;
								thirdAnim.startColor = reel.owner.getThemeColor(2, 5);
								upperView.addAnimation(thirdAnim);
								upperView.startFirstAnimation();
							}


							game.playSound(32);

							WidgetView particleLayer = new WidgetView(machine.owner);

							LayoutState layerStyle = new LayoutState();
							layerStyle.setTexture(machine.owner.theme.coinSprite, -1, 0);

							particleLayer.setNormalStyle(layerStyle);

							Rect coinRect = new Rect(0.650F, 0.650F, 0.85F, 0.85F);
							particleLayer.rectMode = 2;
							particleLayer.anchorRect = coinRect;

							Animation particleAnim = new Animation(1200L);
							// Rises by its own height (move 1050) while it fades out, once per win step.
							particleAnim.moveType = 1050;
							particleAnim.moveValue = 1.0F;
							particleAnim.colorMode = 3;
							particleAnim.addEndFlags(1);
							particleAnim.repeatCountLeft = winType;

							particleLayer.setAnimation(particleAnim);
							machine.addChild(particleLayer);
						}
					}

					// Played by every reel as it stops, not only by the last one.
					this.machine.game.playSound(31);
				} else {
					// Wrapping adds one symbol height back and advances to the next texture. The
					// symbol that was in the upper panel is then drawn by the lower panel.
					this.spin++;

					++this.symbolIndex;
					if (this.symbolIndex >= this.machine.textures.length) {
						this.symbolIndex = this.symbolIndex % this.machine.textures.length;
					}
				}
			}
		}

		this.updateReelOffsets();
		super.tick();
	}

	/**
	 * The upper panel spans [-spin, 1 - spin] with the current symbol. The lower panel spans [1 -
	 * spin, 2 - spin] with the previous symbol, wrapped. At spin 0.3 they cover -0.3..0.7 and
	 * 0.7..1.7. For symbolIndex 0 with five textures, the lower panel shows index 4.
	 */
	public final void updateReelOffsets() {

		LayoutState style = new LayoutState();
		style.setTexture(this.machine.textures[this.symbolIndex], -1, 0);
		this.upperView.setNormalStyle(style);         // Apply current symbol texture
		this.upperView.setRectInParent(new Rect(0.0F, -this.spin, 1.0F, 1.0F - this.spin)); // Apply animation offset
		this.upperView.refreshRect(); // Refresh rect calculation

		style = new LayoutState();
		style.setTexture(this.machine.textures[(this.symbolIndex + this.machine.textures.length - 1) % this.machine.textures.length], -1, 0);
		this.lowerView.setNormalStyle(style);
		this.lowerView.setRectInParent(new Rect(0.0F, 1.0F - this.spin, 1.0F, 2.0F - this.spin));
		this.lowerView.refreshRect();
	}

}
