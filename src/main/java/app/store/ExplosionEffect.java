package app.store;

import debug.Check;
import util.StringUtils;
import java.util.Random;

/**
 * Particle burst that starts when the effect is attached under the root.
 */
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

   public ExplosionEffect( GameAppBase group )
   {
      super( group );
   }

   @Override
   /**
    * Starts particle emission immediately or after the configured delay.
    */
   public final boolean handleEvent( InputEvent event )
   {
      // touchId -522 marks the attach event that NodeGroup.addChild sends. A delay of 0 spawns
      // right away.
      if( InputEvent.isRelease( event ) && ( event.touchId == -522 ) )
      {
         if( this.delayMillis == 0 )
            this.spawnBurst();
         else
         {
            Delay tTimer = new Delay( this.owner );
            tTimer.duration = this.delayMillis;
            tTimer.startTime = tTimer.now();
            // A new timer replaces any pending one, so attaching again restarts the wait.
            this.pendingTimer = tTimer;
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
         // The timer is cleared before spawning, so each timer fires exactly once.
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
      ParticleSource tOffsets = this.config;
      Check.check( "TExplosion - start", this.isAttachedToRoot() );
      for( int m = 0; m < this.particleCount; m++ )
      {
         WidgetView tSprite = tOffsets.stars;
         PhysicsSprite tShape = new PhysicsSprite( tSprite.owner, new PointF( 1.0f, 1.0f ) );
         // Spin is drawn from [60, 83).
         tShape.angularSpeed = ( new Random() ).nextFloat() * 23.0f + 60.0f;
         tShape.lastTime = tShape.owner.lastFrameTime;
         tShape.rectMode = 92;
         tShape.anchorRect = new Rect( tOffsets.size, tOffsets.size );
         LayoutState pSprite = new LayoutState();
         Theme screen = tSprite.owner.theme;
         pSprite.setTexture( screen.titleSprite, screen.accentColor, 0 );
         tShape.setNormalStyle( pSprite );
         this.addChild( tShape );
         Rect tRect = tShape.frame.clone();
         // Centers the particle on origin. With a 20x20 frame and origin (100, 50), the shift is
         // (90, 40).
         tShape.translate( this.origin.x - tRect.width() / 2.0f, this.origin.y - tRect.height() / 2.0f );
         // Only mode 1 animates particles. In other modes they stay at the origin.
         if( this.mode == 1 )
         {
            Random fRand = new Random();
            Range mAngle0 = this.angleRange;
            float angleValue = StringUtils.lerp( mAngle0.max, mAngle0.min, fRand.nextFloat(), mAngle0.min );
            Range mAngle = this.speedRange;
            float speedValue = StringUtils.lerp( mAngle.max, mAngle.min, fRand.nextFloat(), mAngle.min );
            mAngle = this.gravityRange;
            float gravityValue = StringUtils.lerp( mAngle.max, mAngle.min, fRand.nextFloat(), mAngle.min );
            Rect fStart = tShape.frame.clone();
            // Math.cos and Math.sin take radians. Y is negated because screen y grows downward.
            fStart.translate( speedValue * (float)Math.cos( angleValue ), -speedValue * (float)Math.sin( angleValue ) );
            // A negative inset grows the rect by gravityValue on every side.
            fStart.inset( -gravityValue, -gravityValue );
            Animation tAnimation = new Animation( this.baseTime );
            tAnimation.moveType = 1031;
            tAnimation.moveRect = fStart;
            tAnimation.easing = 4;
            tAnimation.repeatMode = 3;
            tAnimation.addEndFlags( 1 );
            tShape.setAnimation( tAnimation );
         }
      }
   }
}
