package com.prolificinteractive.materialcalendarview;

import java.time.LocalDate;

/** Stand-in for material-calendarview's CalendarDay (see MaterialCalendarView): one day. */
public final class CalendarDay {
    private final LocalDate date;

    public CalendarDay(LocalDate date) {
        this.date = date;
    }

    /** The day's date. */
    public LocalDate getDate() {
        return date;
    }
}
