package g7;

import com.selvelix.workout.fit.home.a.CalendarDay;
import com.selvelix.workout.fit.home.a.MaterialCalendarView;

/** Stand-in for material-calendarview's OnDateSelectedListener (repackaged here as g7.o_2; not served). */
public interface o_2 {
    /** A day was picked (selected) or unpicked in the widget. */
    void a(MaterialCalendarView widget, CalendarDay date, boolean selected);
}
