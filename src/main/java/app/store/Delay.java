package app.store;

/**
 * Represents a delay that will be fulfilled at a later time.
 */
public final class Delay
{
	public final GameAppBase game;  // the owner
	public long duration = 0;
	/**
	 * With startTime 0 the delay never expires.
	 */
	public long startTime = 0;  // can be 0 if delay has not been assigned a start time 
	
	
	public Delay()
	{
		this.game = null;  // system time is used instead
	}
		
	public Delay(GameAppBase game)
	{
		this.game = game;
	}
	
	
	public long now()
	{
		// With a game, the frame time is used, so every check within one frame agrees.
		return this.game == null ? System.currentTimeMillis() : this.game.lastFrameTime;
	}
	

	/**
	 * Checks whether this delay has expired at the current time. 
	 * 
	 * @return A value indicating whether the delay has expired at current time.
	 */
	public boolean isExpired()
	{
		// Expiry is strict. Example: start 1000, duration 500 first expires when now reaches 1501.
		return this.startTime > 0 && this.startTime + this.duration < this.now();
	}
}
