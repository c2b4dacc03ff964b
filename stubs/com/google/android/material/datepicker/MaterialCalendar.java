// Stand-in for Material MaterialCalendar (calendarSelector = the shown selector, 1 day or 2 year; setSelector = switch it).
package com.google.android.material.datepicker;

public abstract class MaterialCalendar {
    public int calendarSelector;

    public abstract void setSelector(int selector);
}
