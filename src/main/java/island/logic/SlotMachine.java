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
	public final boolean handleEvent(InputEvent e) {

		// Release -522 shows the tutorial when it is enabled, and still falls through to super.
		if (InputEvent.isRelease(e)) {
			switch (e.touchId) {
				case -522: {
					GameScreen game = this.game;
					if (game.firstSlotMachineCounter.tryAcquire()) {
						Tutorial tut = game.createOverlay(null);
						tut.closeOnBack = true;
						tut.addDelayStep(1000);

						tut.addSlotButtonStep();
						tut.addSlotButtonStep();
						tut.addSlotButtonStep();
						tut.addSlotButtonStep();

						tut.start();
					}
					break;
				}
				// Re-enables input, clears pendingWin to -1 and returns the first three reels to
				// state 1. The event is consumed.
				case 4002: {
					GameAppBase owner = this.owner;
					owner.inputEnabled = true;
					this.pendingWin = -1;
					ReelView[] reels = this.reels;
					for (int i = 0; i < 3; i++) {
						reels[i].state = 1;
					}
					return true;
				}
			}
		}

		return super.handleEvent(e);
	}
}
