package com.selvelix.workout.fit.home.a;

import java.time.LocalDate;

/** Stand-in for material-calendarview's CalendarDay (repackaged here under the app's package; not served): one day. */
public final class CalendarDay {
    private final LocalDate date;

    public CalendarDay(LocalDate date) {
        this.date = date;
    }

    /** The day's date (the code calls the library's getDate under this name). */
    public LocalDate d() {
        return date;
    }
}
