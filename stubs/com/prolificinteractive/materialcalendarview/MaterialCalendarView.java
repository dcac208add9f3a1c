package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CalendarView;

import java.time.LocalDate;
import java.time.ZoneId;

/**
 * Stand-in for material-calendarview's MaterialCalendarView (its one served release, 1.4.3, needs the old Android
 * support library, which is not served, and takes java.util dates where the app passes java.time ones): the
 * platform month calendar; a picked day is reported to the listener as a selected CalendarDay.
 */
public class MaterialCalendarView extends CalendarView {

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectedDate(LocalDate date) {
        setDate(date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
    }

    /** A week row is seven tiles wide. */
    public void setTileWidthDp(int dp) {
        setMinimumWidth(7 * Math.round(dp * getResources().getDisplayMetrics().density));
    }

    /** Six week rows plus the month and weekday headers. */
    public void setTileHeightDp(int dp) {
        setMinimumHeight(8 * Math.round(dp * getResources().getDisplayMetrics().density));
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        setOnDateChangeListener((view, year, month, dayOfMonth) ->
                listener.onDateSelected(this, new CalendarDay(LocalDate.of(year, month + 1, dayOfMonth)), true));
    }
}
