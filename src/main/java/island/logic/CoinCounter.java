/*
 * Shows a coin total that catches up to a stored option value, one step per animation. A release
 * on the panel, or one carrying id -8001, calls animateCoins. It either snaps the label or moves
 * it one step and plays a cloned animation whose end event is another -8001, so the chain repeats
 * until the label equals the target.
 */
package island.logic;

import app.store.Animation;
import app.store.CounterLabel;
import app.store.GameAppBase;
import app.store.InputEvent;
import app.store.WidgetView;
import app.store.NodeGroup;
import app.store.OptionsVariable;
import app.store.Rect;
import app.store.Tutorial;

public final class CoinCounter extends NodeGroup {

	public OptionsVariable coinOption;
	public int dialogId;
	public GameScreen gameScreen;
	public WidgetView panel;
	public CounterLabel counter;
	public int step;
	public Animation animation;

	public CoinCounter(GameAppBase app) {
		super(app);
	}
	
	@Override
	public final Rect getEffectiveRect() {
		return this.owner.frame.clone();
	}
	
	@Override
	public final boolean handleEvent(InputEvent event) {
		if (InputEvent.isRelease(event) && event.touchId == -8001 && event.hitActor == this.panel) {
			this.animateCoins();
			return true;
		}

		return super.handleEvent(event);
	}

	/**
	 * Counts up by one per round only when within step of the target, otherwise jumps straight
	 * there. Example: target 10, step 3, shown 8 gives 9 and queues another round, then 10 with no
	 * end event. Shown 2 jumps to 10 at once. A shown value above the target drops to it without
	 * sound.
	 */
	public final void animateCoins() {
		int target = coinOption.getInt();
		int displayed = (int) this.counter.value;
		if (displayed == target) {
			return;
		}

		if (displayed > target) {
			this.counter.value = target;
			return;
		}

		if (gameScreen.firstCoinCounter.tryAcquire()) {
			Tutorial tutorial = gameScreen.createOverlay(null);
			tutorial.closeOnBack = true;
			tutorial.addDelayStep(2500);
			tutorial.addTapStep("COINS");
			tutorial.start();
		}

		this.owner.playSound(dialogId);
		if (this.animation == null) {
			this.counter.value = target;
			return;
		}

		int nextDisplayed;
		if (displayed >= target - this.step) {
			nextDisplayed = displayed + 1;
		} else {
			nextDisplayed = target;
		}

		boolean animating = target != nextDisplayed;
		this.counter.value = nextDisplayed;
		InputEvent afterEvent = animating ? new InputEvent(-8001) : null;

		WidgetView labelPanel = this.panel;
		Animation animClone = this.animation.clone();
		animClone.endEvent = afterEvent;

		labelPanel.setAnimation(animClone);
	}

}
