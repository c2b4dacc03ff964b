/*
 * Spawns a burst of physics particles once this group is attached, either at once or after
 * delayMillis. handleEvent starts the burst or arms pendingTimer, and tick polls that timer and
 * fires the burst when it expires. spawnBurst creates particleCount sprites centered on origin. In
 * mode 1 it also gives each sprite a randomized travel animation.
 */
package app.store;

import debug.Check;
import util.StringUtils;
import java.util.Random;

public final class ExplosionEffect extends NodeGroup
{
   public long delayMillis;
   public long baseTime;
   public int particleCount;
   public PointF origin;
   public ParticleSource config;
   public int mode;
   public Range angleRange;
   public Range speedRange;
   public Range gravityRange;
   public Delay pendingTimer;

   public ExplosionEffect( GameAppBase owner )
   {
      super( owner );
   }

   @Override
   /**
    * Starts particle emission immediately or after the configured delay.
    */
   public final boolean handleEvent( InputEvent event )
   {
      // This matches the type-3 event with touchId -522 that NodeGroup.addChild sends to a child
      // attached under the root, so the burst is tied to attachment.
      if( InputEvent.isRelease( event ) && ( event.touchId == -522 ) )
      {
         if( this.delayMillis == 0 )
            this.spawnBurst();
         else
         {
            // The start time is set here because tick only asks the timer whether it has expired.
            Delay timer = new Delay( this.owner );
            timer.duration = this.delayMillis;
            timer.startTime = timer.now();
            this.pendingTimer = timer;
         }
      }
      return super.handleEvent( event );
   }

   @Override
   /**
    * Spawns particles once the delay timer expires.
    */
   public final void tick()
   {
      if( ( this.pendingTimer != null ) && this.pendingTimer.isExpired() )
      {
         // The timer is cleared before spawning, so each armed timer yields exactly one burst.
         this.pendingTimer = null;
         this.spawnBurst();
      }
      super.tick();
   }

   /**
    * Creates the configured number of physics particles and their travel animations.
    */
   public final void spawnBurst()
   {
      ParticleSource source = this.config;
      // The group must be attached to the root before spawning.
      Check.verify( "TExplosion - start", this.isAttachedToRoot() );
      for( int i = 0; i < this.particleCount; i++ )
      {
         WidgetView stars = source.stars;
         PhysicsSprite particle = new PhysicsSprite( stars.owner, new PointF( 1.0f, 1.0f ) );
         // This gives a spin speed in the range [60, 83).
         particle.angularSpeed = ( new Random() ).nextFloat() * 23.0f + 60.0f;
         particle.lastTime = particle.owner.lastFrameTime;
         particle.rectMode = 92;
         particle.anchorRect = new Rect( source.size, source.size );
         LayoutState style = new LayoutState();
         Theme theme = stars.owner.theme;
         style.setTexture( theme.titleSprite, theme.accentColor, 0 );
         particle.setNormalStyle( style );
         this.addChild( particle );
         Rect frame = particle.frame.clone();
         // This centers the particle on origin; a 10x10 frame with origin (100, 50) is shifted by
         // (95, 45).
         particle.translate( this.origin.x - frame.width() / 2.0f, this.origin.y - frame.height() / 2.0f );
         if( this.mode == 1 )
         {
            Random random = new Random();
            Range angles = this.angleRange;
            // Angle, speed and gravity each draw their own random fraction.
            float angleValue = StringUtils.lerp( angles.max, angles.min, random.nextFloat(), angles.min );
            Range range = this.speedRange;
            float speedValue = StringUtils.lerp( range.max, range.min, random.nextFloat(), range.min );
            range = this.gravityRange;
            float gravityValue = StringUtils.lerp( range.max, range.min, random.nextFloat(), range.min );
            Rect target = particle.frame.clone();
            // Angles are in radians and the y offset is negated; angle 0 with speed 40 shifts the
            // target by (40, 0).
            target.translate( speedValue * (float)Math.cos( angleValue ), -speedValue * (float)Math.sin( angleValue ) );
            target.inset( -gravityValue, -gravityValue );
            Animation animation = new Animation( this.baseTime );
            animation.moveType = 1031;
            animation.moveRect = target;
            animation.easing = 4;
            animation.repeatMode = 3;
            animation.addEndFlags( 1 );
            particle.setAnimation( animation );
         }
      }
   }
}
