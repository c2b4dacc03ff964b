package island.logic;

import app.store.Animation;
import app.store.InputEvent;
import app.store.LayoutState;
import app.store.ListPanel;
import app.store.PointF;

import java.util.Random;

public final class SparkleIntroLayer extends ListPanel {

  public boolean pulsing = true;

  public final EngineConfig game;

  public SparkleIntroLayer(EngineConfig game) {
    super(game);
    this.game = game;
    this.updateSprite();
  }

  public final void updateSprite() {
    LayoutState state = new LayoutState();
    // The sprite comes from the current model's row tile, variant 0 while pulsing and 4 otherwise.
    state.assign(game.rowTiles[game.model.index], -1, pulsing ? 0 : 4);
    this.setNormalStyle(state);
  }

  @Override
  public final boolean handleEvent(InputEvent ev) {
    if (InputEvent.isRelease(ev))
      if (ev.hitActor == this) {
        // These ids match the end events spawnSparkles sets. 3001 stops pulsing, 3002 resumes it
        // and 3003 spawns a new round.
        switch (ev.touchId) {
          case (3001): pulsing = false; this.updateSprite() ; return true;
          case (3002): pulsing = true; this.updateSprite() ; return true;
          case (3003): spawnSparkles(); return true;
        }
      }
    return super.handleEvent(ev);
  }

  /**
   * Each pause lasts 10000 to 19999 from nextInt. Each pause is followed by a pair of seven-repeat
   * dances: the first pair is offset +0.3, the second -0.3, and the second of each pair is
   * reversed.
   */
  public final void spawnSparkles() {
    Random rand = new Random();
    this.addComponent(new Animation(rand.nextInt(10000) + 10000));
    Animation dance = new Animation(500L);
    dance.spriteIndex = 1041;
    dance.startOffset = new PointF(0.3f, 0);
    dance.repeats = 7;
    dance.amplitude = 0.1f;
    dance.setEndEvent(3001);
    this.addComponent(dance);
    Animation dance2 = new Animation(500L);
    dance2.spriteIndex = 1041;
    dance2.startOffset = new PointF(0.3f, 0);
    dance2.repeats = 7;
    dance2.amplitude = 0.1f;
    dance2.reverse = true;
    this.addComponent(dance2);
    this.addComponent(new Animation(rand.nextInt(10000) + 10000));
    Animation dance3 = new Animation(500L);
    dance3.spriteIndex = 1041;
    dance3.startOffset = new PointF(-0.3f, 0);
    dance3.repeats = 7;
    dance3.amplitude = 0.1f;
    dance3.setEndEvent(3002);
    this.addComponent(dance3);
    Animation dance4 = new Animation(500L);
    dance4.spriteIndex = 1041;
    dance4.startOffset = new PointF(-0.3f, 0);
    dance4.repeats = 7;
    dance4.amplitude = 0.1f;
    dance4.reverse = true;
    dance4.setEndEvent(3003);
    this.addComponent(dance4);
    this.updateFirstComponent();
  }

}
