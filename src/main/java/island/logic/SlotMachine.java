/*
 * A slot machine container whose reels, textures and game are assigned from outside. It reacts to
 * two released events. -522 shows a one-time tutorial of four slot-button steps. 4002, posted when
 * the result animation ends, turns input back on, sets pendingWin to -1 and puts the first three
 * reels back in state 1.
 */
package island.logic;

import app.store.ChainLayout;
import app.store.CounterLabel;
import app.store.GameAppBase;
import app.store.GLTexture;
import app.store.InputEvent;
import app.store.Tutorial;

public final class SlotMachine extends ChainLayout {
	
	public CounterLabel counter;
	public int pendingWin;
	public ReelView[] reels;
	public GLTexture[] textures;
	public GameScreen game;
	
	public SlotMachine(GameAppBase owner, int type) {
		super(owner, type);	
	}
	
	@Override
	public final boolean handleEvent(InputEvent event) {

		if (InputEvent.isRelease(event)) {
			switch (event.touchId) {
				case -522: {
					GameScreen game = this.game;
					if (game.firstSlotMachineCounter.tryAcquire()) {
						Tutorial tutorial = game.createOverlay(null);
						tutorial.closeOnBack = true;
						tutorial.addDelayStep(1000);

						tutorial.addSlotButtonStep();
						tutorial.addSlotButtonStep();
						tutorial.addSlotButtonStep();
						tutorial.addSlotButtonStep();

						tutorial.start();
					}
					break;
				}
				case 4002: {
					this.owner.inputEnabled = true;
					this.pendingWin = -1;
					for (int i = 0; i < 3; i++) {
						this.reels[i].state = 1;
					}
					return true;
				}
			}
		}

		return super.handleEvent(event);
	}
}
