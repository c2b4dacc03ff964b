/*
 * Runs one of two jobs, chosen by the constructor through kind. Kind 0 starts a level session on
 * an IslandSquare scene. Kind 1 passes a lifecycle event to a registry at most once. target and
 * arg hold different types for each kind. done holds historyMode for kind 0 and the already-run
 * flag for kind 1.
 */
package island.logic;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import app.store.Campaign;
import app.store.Level;
import debug.Check;

public final class LifecycleTask implements Runnable {
	public final Object target;
	public final Object arg;
	public boolean done;
	public final int kind;

	public LifecycleTask(IslandSquare scene, Level level, boolean historyMode){
		kind=0;
		this.target= scene;
		this.arg = level;
		this.done=historyMode;
	}
	public LifecycleTask(LifecycleRegistry registry, Lifecycle.Event event){
		kind=1;
		// In this kind, arg holds the registry and target holds the event, the reverse of their
		// roles in kind 0.
		this.arg=registry;
		this.target=event;
	}

	@Override public final void run() {
		switch (kind) {
			case 0: {
				IslandSquare scene=(IslandSquare) target;
				scene.ready=false;
				scene.model.saveEnabled=false;
				scene.animating=true;

				final BaseEngine engine=scene.board;
				final Level level=(Level) arg;
				boolean historyMode= done;
				if ( !engine.startSession(level, historyMode) )
					Check.verify( "startGame",false );

				scene.timerPhase =1;

				final int playMode=scene.board.playMode;
				// Only play mode 1 with campaign units 0 or 1 records the level number and marks
				// it as in progress.
				if (playMode == 1) {
					final int units=level.pack.campaign.prefs.units;
					if (units == 0 || units == 1) {
						final Campaign campaign=scene.campaign;
						campaign.prefs.storage.putInt( level.levelNumber, "l_actual_level" );
						campaign.prefs.storage.putInt( 1, "l_actual_level_in_progress" );
					}
				}
				return;
			}
			default:
				// done makes repeated runs send the event only once.
				if (!done) {
					final LifecycleRegistry registry=(LifecycleRegistry) arg;
					final Lifecycle.Event event=(Lifecycle.Event) target;
					registry.handleLifecycleEvent(event);
					done=true;
				}
		}
	}
}
