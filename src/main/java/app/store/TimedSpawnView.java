/*
 * Node group that, each time its current spawn timer expires, adds a themed sprite at a random
 * spot inside its frame and gives it an in-and-out pair of fade or move animations, then rearms
 * the timer with a jittered interval. resetSpawnTimer must run before the first tick, because tick
 * reads currentTimer. packRef must target a PackView, or the cast fails.
 */
package app.store;

import java.util.Random;

import debug.Check;
import app.delegate.TypedDelegate;
import island.logic.PackView;

/**
 * Spawns a short-lived sprite at a random spot on each timer expiry. Once lifeTimer expires, it
 * removes itself and enqueues doneEvent.
 */
public final class TimedSpawnView extends NodeGroup {

    public int spawnInterval;
    public int spawnMode;
    public int spawnDivisor;
    public TypedDelegate packRef;
    public Delay lifeTimer;
    public InputEvent doneEvent;

    public Delay currentTimer;

    public TimedSpawnView(GameAppBase owner) {
        super(owner);
    }

    @Override
    public final void tick() {
        super.tick();
        if (this.currentTimer.isExpired()) {
            Random rand = new Random();
            final long duration = this.spawnInterval;

            // don't start a new view if the respawn timer runs out within 'duration' ms
            boolean prevent = false;
            Delay lockTimer = this.lifeTimer;
            if (lockTimer != null) {
                long stopTime = lockTimer.startTime + lockTimer.duration;
                long remainLock = stopTime - lockTimer.now();
                // Remaining life is clamped at 0: with 300 ms of life left and a 1000 ms interval
                // no sprite is started, yet the timer is still rearmed below.
                prevent = (remainLock < 0 ? 0 : remainLock) < duration;
            }

            if (!prevent) {
                // start a new view inside our visible area (x, y offset)
                PackView pack = (PackView) this.packRef.target;
                WidgetView sprite = new WidgetView(pack.owner);

                // set style
                LayoutState style = new LayoutState();
                GameAppBase game = pack.owner;
                style.setTexture(game.theme.titleSprite, game.getThemeColor(7, 5), 0);
                sprite.setNormalStyle(style);

                // set anchor rect
                int rectMode = 22;
                Rect anchorRect = new Rect(0.3f, 0.3f);
                sprite.rectMode = rectMode;
                sprite.anchorRect = anchorRect;

                this.addChild(sprite);
                Rect outer = this.frame.clone();
                Rect inner = sprite.frame.clone();
                // x ranges from outer.left up to outer.left plus the spare width, so the sprite
                // fits inside the group when it is narrower than the group.
                float x = outer.left + (rand.nextFloat() * (outer.width() - inner.width()));
                float y = outer.top + (rand.nextFloat() * (outer.height() - inner.height()));
                sprite.moveTo(x, y);

                // set in and out animations, each taking half the interval
                int mode = this.spawnMode;
                switch(mode) {
                    case 1: {
                        // Halving uses integer division, so a 1001 ms interval gives two 500 ms
                        // animations.
                        Animation in = new Animation(duration / 2);
                        in.colorMode = 2;
                        sprite.addAnimation(in);

                        Animation out = new Animation(duration / 2);
                        out.colorMode = 3;
                        // Only the second animation carries end flag 1.
                        out.addEndFlags(1);
                        sprite.addAnimation(out);
                        sprite.startFirstAnimation();
                        break;
                    }

                    case 2: {
                        Animation in = new Animation(duration / 2);
                        // Both halves use the same move type and value; only the first has
                        // reverseMove set.
                        in.moveType = 1061;
                        in.moveValue = 0.5f;
                        in.reverseMove = true;
                        sprite.addAnimation(in);

                        Animation out = new Animation(duration / 2);
                        out.moveType = 1061;
                        out.moveValue = 0.5f;
                        out.addEndFlags(1);
                        sprite.addAnimation(out);
                        sprite.startFirstAnimation();
                        break;
                    }

                    default:
                        Check.verify("TPopping - startNewView", false);
                }
            }

            resetSpawnTimer();
        }

        Delay lockTimer = this.lifeTimer;
        if (lockTimer != null && lockTimer.isExpired()) {
            NodeGroup parent = this.parent;
            if (parent != null) {
                // lifeTimer is cleared before removal so doneEvent is queued once; without a
                // parent the group stays and keeps checking.
                this.lifeTimer = null;
                parent.removeChild(this);
                this.owner.enqueueMessage(this.doneEvent);
            }
        }
    }

    public final void resetSpawnTimer() {
        final float interval = this.spawnInterval;

        // next spawn after 90-110% of interval / divisor
        Random rand = new Random();
        float skew = 0.9f + rand.nextFloat() * 0.2f;
        // This is a float division by spawnDivisor, so interval 1000 with divisor 2 gives 450 to
        // 550 ms; with a positive interval, a zero divisor makes the quotient infinite and the
        // cast yields Integer.MAX_VALUE.
        int modInterval = (int) ((skew * interval) / this.spawnDivisor);

        Delay spawnTimer = new Delay(this.owner);
        spawnTimer.duration = modInterval;
        // The new timer starts now, so the next spawn is counted from this call rather than from
        // the old expiry.
        spawnTimer.startTime = spawnTimer.now();
        this.currentTimer = spawnTimer;
    }

}
