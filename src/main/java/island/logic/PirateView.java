/*
 * Draws the current puzzle's pirate tile and makes it dance in a repeating cycle. The constructor
 * sets the pulsing sprite. startDance queues a random pause, two moves shifted right, another
 * random pause and two moves shifted left, then starts the queue. The end events of three of those
 * moves come back as releases hit on this view: handleEvent switches the sprite variant off and
 * on, and after the last move it calls startDance again.
 */
package island.logic;

import app.store.Animation;
import app.store.InputEvent;
import app.store.LayoutState;
import app.store.WidgetView;
import app.store.PointF;

import java.util.Random;

public final class PirateView extends WidgetView {

  /**
   * Chooses the sprite variant; it changes only through the end events handled below.
   */
  public boolean pulsing = true;

  public final GameScreen game;

  public PirateView(GameScreen game) {
    super(game);
    this.game = game;
    this.updateSprite();
  }

  public final void updateSprite() {
    LayoutState state = new LayoutState();
    // The sprite is the current game's pirate tile, variant 0 while pulsing and 4 otherwise.
    state.setTexture(game.pirateTiles[game.currentPuzzle.units], -1, pulsing ? 0 : 4);
    this.setNormalStyle(state);
  }

  @Override
  public final boolean handleEvent(InputEvent ev) {
    // Only releases aimed at this view are checked for the dance ids; every other event, and any
    // other id, goes to the base handler.
    if (InputEvent.isRelease(ev))
      if (ev.hitActor == this) {
        // These ids match the end events startDance sets. 3001 stops pulsing, 3002 resumes it
        // and 3003 spawns a new round.
        switch (ev.touchId) {
          case (3001): pulsing = false; this.updateSprite() ; return true;
          case (3002): pulsing = true; this.updateSprite() ; return true;
          case (3003): startDance(); return true;
        }
      }
    return super.handleEvent(ev);
  }

  /**
   * Each pause lasts 10000 to 19999 from nextInt. Each pause is followed by a pair of seven-repeat
   * dances: the first pair is offset +0.3, the second -0.3, and the second of each pair is
   * reversed.
   */
  public final void startDance() {
    // A new Random each round, so each round gets its own pause lengths.
    Random rand = new Random();
    // A duration-only animation, used as the pause before the moves.
    this.addAnimation(new Animation(rand.nextInt(10000) + 10000));
    Animation dance = new Animation(500L);
    dance.moveType = 1041;
    dance.moveOffset = new PointF(0.3f, 0);
    dance.repeatCountLeft = 7;
    dance.moveValue = 0.1f;
    // When the first move's repeats end, the sprite stops pulsing. dance2 sets no end event of its
    // own.
    dance.setEndEvent(3001);
    this.addAnimation(dance);
    Animation dance2 = new Animation(500L);
    dance2.moveType = 1041;
    dance2.moveOffset = new PointF(0.3f, 0);
    dance2.repeatCountLeft = 7;
    dance2.moveValue = 0.1f;
    dance2.reverseMove = true;
    this.addAnimation(dance2);
    this.addAnimation(new Animation(rand.nextInt(10000) + 10000));
    Animation dance3 = new Animation(500L);
    dance3.moveType = 1041;
    dance3.moveOffset = new PointF(-0.3f, 0);
    dance3.repeatCountLeft = 7;
    dance3.moveValue = 0.1f;
    dance3.setEndEvent(3002);
    this.addAnimation(dance3);
    Animation dance4 = new Animation(500L);
    dance4.moveType = 1041;
    dance4.moveOffset = new PointF(-0.3f, 0);
    dance4.repeatCountLeft = 7;
    dance4.moveValue = 0.1f;
    dance4.reverseMove = true;
    // The last move's end event starts a new round, so the cycle continues.
    dance4.setEndEvent(3003);
    this.addAnimation(dance4);
    // Nothing moves until this call starts the queue's first entry.
    this.startFirstAnimation();
  }

}
