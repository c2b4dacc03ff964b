/*
 * Defines a level button on a pack screen that chooses its display mode from the level's type
 * group and finished state when detached. On release of touch 2401 on the LEVEL_AFTER_TUTORIAL
 * button, it may start a tutorial overlay that points back at itself. The overlay starts only when
 * game.firstLevelTwoCounter.tryAcquire succeeds and the level is unfinished.
 */
package island.logic;

import app.store.InputEvent;
import app.store.Level;
import app.store.Point;
import app.store.StarRating;
import app.store.Tutorial;

public final class PackLevelButton extends ActionButton {

  public StarRating label;

  public Point position;

  public Level progress;

  @Override
  public final void onDetach() {
    if (progress == null)
      return;
    int levelStatus = progress.getStatus();
    // Statuses 3 through 6 count as finished, the same test used in handleEvent and PackView.
    boolean finished = levelStatus >= 3 && levelStatus <= 6;
    switch (LevelSetup.getLevelTypeGroup(progress)) {
      // Finishing adds 10 to the mode, e.g. group 4 gives 121 or 131. Groups outside 1 to 6 leave
      // mode unchanged.
      case (1):        mode = finished ? 111 : 101; break;
      case (2):        mode = finished ? 112 : 102; break;
      case (3):        mode = finished ? 113 : 103; break;
      case (4):        mode = finished ? 131 : 121; break;
      case (5):        mode = finished ? 132 : 122; break;
      case (6):        mode = finished ? 133 : 123; break;
    }
    // The base handler runs only after mode has been updated.
    super.onDetach();
  }

  public PackLevelButton(GameScreen game, String tag, int mode) {
    super(game, tag, mode);
  }

  @Override
  public final boolean handleEvent(InputEvent ev) {
    if (InputEvent.isRelease(ev))
      if (ev.touchId == 2401) {
        if (tag.equals("LEVEL_AFTER_TUTORIAL"))
          if (game.firstLevelTwoCounter.tryAcquire()) {
            int status = progress.getStatus();
            boolean finished = status >= 3 && status <= 6;
            if (!finished) {
              Tutorial dlg = game.createOverlay(null);
              dlg.closeOnBack = true;
              // The overlay waits 1000 and then asks for a tap on this same tagged button.
              dlg.addDelayStep(1000);
              dlg.addTapStep("LEVEL_AFTER_TUTORIAL");
              dlg.start();
            }
          }
      }
    // The event always reaches the base handler, whether or not an overlay was started.
    return super.handleEvent(ev);
  }
}
