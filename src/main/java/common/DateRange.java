/*
 * Holds a start and an end date that setMode fills from one clamped calendar. end is read first as
 * the current clamped time, and then the same calendar is moved back to give start.
 */
package common;

import app.store.GameAppBase;

import java.util.Calendar;
import java.util.Date;

/**
 * The dates over which Campaign adds its dated packs. Mode 1
 * (daily packs) and mode 2 (weekly packs) both run from 1 Jan 2020, the first date
 * GameAppBase.getClampedCalendar gives, to today. The weekly range has to start on a 1 January
 * because Campaign.fillWeeks numbers the weeks from the start date and again from 1 each year.
 */
public final class DateRange
{
	public Date start;
	public Date end;

	public final void setMode(int mode)
	{
		Calendar calendar = GameAppBase.getClampedCalendar();
		this.end = calendar.getTime();
		// Only the year, month and day change here, so start keeps the time of day that was read
		// for end.
		calendar.set(2020, 0, 1);
		this.start = calendar.getTime();
	}
}
