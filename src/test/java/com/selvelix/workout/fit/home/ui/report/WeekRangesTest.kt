/*
 * Checks the DateUtils week ranges and the statistics goal row under Robolectric. Each test reads
 * the week start from getCurrentWeekRange and compares the other ranges and the seven week dates
 * with Calendar arithmetic done from that start. The last test changes the default locale, and
 * restore puts the saved locale back after every test so later tests see the original.
 */
package com.selvelix.workout.fit.home.ui.report

import app.util.DateUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/** Report weeks run Sunday to Saturday at local midnights, and the goal row's dates follow them in any locale. */
@RunWith(RobolectricTestRunner::class)
class WeekRangesTest {
    /**
     * Captured when the test instance is made, before any test changes the default.
     */
    private val locale = Locale.getDefault()

    @After
    fun restore() = Locale.setDefault(locale)

    private fun day(time: Long) = Calendar.getInstance().apply { timeInMillis = time }

    /**
     * Works on a clone so a start Calendar used by several assertions never moves; adding DATE
     * crosses month and year ends, so shift(start, 13) from a Sunday lands on the Saturday of the
     * following week.
     */
    private fun shift(start: Calendar, days: Int) = (start.clone() as Calendar).apply { add(Calendar.DATE, days) }

    @Test
    fun weeksComeOutTheSameOnThreadsAtOnce() {
        // The reference is taken on the test thread, and all 400 calls spread over four threads
        // must equal it.
        val expected = DateUtils.getCurrentWeekRange().first.dateTime
        val pool = Executors.newFixedThreadPool(4)
        val results = (1..400).map { pool.submit(Callable { DateUtils.getCurrentWeekRange().first.dateTime }) }
        // get() rethrows any exception a task threw, so a failing call fails the test here.
        assertEquals(List(400) { expected }, results.map { it.get() })
        pool.shutdown()
    }

    @Test
    fun currentPreviousAndNextWeeks() {
        val current = DateUtils.getCurrentWeekRange()
        val start = day(current.first.dateTime)
        assertEquals(Calendar.SUNDAY, start[Calendar.DAY_OF_WEEK])
        assertEquals(Calendar.SATURDAY, day(current.second.dateTime)[Calendar.DAY_OF_WEEK])
        val week = DateUtils.getWeekDates(current.first.dateStr)
        assertEquals((0..6).map { shift(start, it).timeInMillis }, week.map { it.time })
        // Today's day timestamp must be one of the seven dates, so today falls inside the current
        // week.
        assertEquals(true, DateUtils.toDayTimestamp(null) in week.map { it.time })

        val previous = DateUtils.getPreviousWeekRange(current.first.dateStr)
        assertEquals(shift(start, -7).timeInMillis, previous.first.dateTime)
        assertEquals(shift(start, -1).timeInMillis, previous.second.dateTime)
        val next = DateUtils.getNextWeekRange(current.second.dateStr)
        assertEquals(shift(start, 7).timeInMillis, next.first.dateTime)
        assertEquals(shift(start, 13).timeInMillis, next.second.dateTime)
    }

    @Test
    fun goalRowDatesFollowTheSundayWeekInMondayFirstLocales() {
        // Weeks start on Monday in this locale, yet the row must still follow the Sunday-first
        // dates.
        Locale.setDefault(Locale.GERMANY)
        val week = DateUtils.getWeekDates(DateUtils.getCurrentWeekRange().first.dateStr)
        assertEquals(week.map { SimpleDateFormat("dd", Locale.getDefault()).format(it) },
            StatisticsViewModel().weeklyDateStr)
    }
}
