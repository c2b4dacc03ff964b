package app.store;

/**
 * Represents a delay that will be fulfilled at a later time.
 */
public final class Delay
{
	public final GameAppBase activity;  // the owner
	public long duration = 0;
	/**
	 * With startTime 0 the delay never expires.
	 */
	public long startTime = 0;  // can be 0 if delay has not been assigned a start time 
	
	
	public Delay()
	{
		this.activity = null;  // system time is used instead
	}
		
	public Delay(GameAppBase activity)
	{
		this.activity = activity;
	}
	
	
	public long now()
	{
		// With an activity, the frame time is used, so every check within one frame agrees.
		return this.activity == null ? System.currentTimeMillis() : this.activity.lastFrameTime;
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
