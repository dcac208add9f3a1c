package com.prolificinteractive.materialcalendarview;

/** Stand-in for material-calendarview's OnDateSelectedListener (see MaterialCalendarView). */
public interface OnDateSelectedListener {
    /** A day was picked (selected) or unpicked in the widget. */
    void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
}
