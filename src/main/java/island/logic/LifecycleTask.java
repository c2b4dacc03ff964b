package island.logic;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import app.store.Campaign;
import app.store.Level;
import debug.Check;

/**
 * kind 0 starts a level, and kind 1 sends a lifecycle event. For kind 1, arg holds the registry
 * and target holds the event.
 */
public final class LifecycleTask implements Runnable {
	public final Object target;
	public final Object arg;
	public boolean done;
	public final int kind;

	public LifecycleTask(IslandSquare px, Level pLevel, boolean pHistory){
		kind=0;
		this.target= px;
		this.arg = pLevel;
		// For kind 0, done carries the history flag rather than completion.
		this.done=pHistory;
	}
	public LifecycleTask(LifecycleRegistry px, Lifecycle.Event pLevel){
		kind=1;
		this.arg=px;
		this.target=pLevel;
	}

	@Override public final void run() {
		switch (kind) {
			case 0: {
				IslandSquare scene=(IslandSquare) target;
				scene.ready=false;
				scene.model.saveEnabled=false;
				scene.animating=true;

				final BaseEngine px=scene.board;
				final Level level=(Level) arg;
				boolean historyMode= done;
				// A failed start only triggers the check. Setup goes on.
				if ( !px.startSession(level, historyMode) )
					Check.expect( "startGame",false );

				scene.timerPhase =1;
				if (historyMode){
					System.currentTimeMillis();
				}

				final int ld=scene.board.playMode;
				// Only play mode 1 in packs 0 and 1 stores the current level in prefs.
				if (ld == 1) {
					final int ld2=level.pack.campaign.prefs.units;
					if (ld2 == 0 || ld2 == 1) {
						final Campaign ld3=scene.campaign;
						ld3.prefs.storage.putInt( level.levelNumber, "l_actual_level" );
						ld3.prefs.storage.putInt( 1, "l_actual_level_in_progress" );
					}
				}
				return;
			}
			default:
				// The event is delivered once. Later runs do nothing.
				if (!done) {
					final LifecycleRegistry px1=(LifecycleRegistry) arg;
					final Lifecycle.Event level1=(Lifecycle.Event) target;
					px1.handleLifecycleEvent(level1);
					done=true;
				}
		}
	}
}
