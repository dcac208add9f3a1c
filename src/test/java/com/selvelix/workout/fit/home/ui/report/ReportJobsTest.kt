/*
 * Exercises the report page under Robolectric through MainActivity's menu. ReportFragment holds
 * StatisticsFragment and CalendarFragment as child fragments, and the helpers at the bottom find
 * them fresh on each call. Tests seed CompletedTraining rows, daily goals and PrefsStore values,
 * then read text views, bar chart values and a calendar list. controller is kept so a test can
 * switch menu pages, cycle the activity's lifecycle or recreate it.
 */
package com.selvelix.workout.fit.home.ui.report

import android.content.pm.ActivityInfo
import android.text.format.DateFormat
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.DateUtils
import app.util.PrefsStore
import app.util.TrainingActions
import com.github.mikephil.charting.charts.BarChart
import com.google.android.material.tabs.TabLayout
import com.selvelix.workout.fit.home.MainActivity
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.VApp
import com.selvelix.workout.fit.home.data.AppDatabase
import com.selvelix.workout.fit.home.data.CompletedTraining
import com.selvelix.workout.fit.home.data.DailyTrainingGoalRepository
import com.selvelix.workout.fit.home.ui.workout.WorkoutFragment
import com.selvelix.workout.fit.home.ui.workout.WorkoutTestSupport.idle
import com.selvelix.workout.fit.home.ui.workout.WorkoutTestSupport.waitForValue
import com.selvelix.workout.fit.home.ui.workout.setgoal.SetGoalDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.ZoneId
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** The report page's jobs, through MainActivity's menu. */
@RunWith(RobolectricTestRunner::class)
class ReportJobsTest {
    private val db get() = AppDatabase.getInstance(RuntimeEnvironment.getApplication())
    /**
     * The first and second dates of the current week. week expands this into its seven dates,
     * which the goal test indexes with Sunday as 0.
     */
    private val range get() = DateUtils.getCurrentWeekRange()
    private val week get() = DateUtils.getWeekDates(range.first.dateStr)
    private lateinit var controller: ActivityController<MainActivity>

    @Before
    fun clear() {
        db.clearAllTables()
        // Resets the weekly goal along with the tables, since goals are kept in PrefsStore and not
        // in the database.
        PrefsStore.setGoalNum(0)
    }

    @Test
    fun weeklyStatisticsFromStoredRecords() {
        val plan = VApp.planSparseArray.keyAt(0)
        val previous = DateUtils.getWeekDates(DateUtils.getPreviousWeekRange(range.first.dateStr).first.dateStr)
        // Two records fall in this week, at week indexes 1 and 3, and one falls in the previous
        // week at index 2. This week totals 12 + 8 = 20 actions, 50 + 80 = 130 kcal and 10 + 20 =
        // 30 minutes.
        addTraining(plan, 1, minutes = 10, cal = 50.0, actions = 12, day = week[1])
        addTraining(plan, 2, minutes = 20, cal = 80.0, actions = 8, day = week[3])
        addTraining(plan, 3, minutes = 5, cal = 30.0, actions = 4, day = previous[2])
        PrefsStore.incrementTotalDay()
        openReport()

        waitForValue("20") { text(R.id.tvTotalAction) }
        assertEquals(PrefsStore.getTotalDay().toString(), text(R.id.tvTotalDay))
        assertEquals("130", text(R.id.tvTotalCal))
        assertEquals("30", text(R.id.tvTotalTime))
        assertEquals("${range.first.dateStr} - ${range.second.dateStr}", text(R.id.tvDate))
        // The chart starts on minutes per day, one bar for each of the week's seven days.
        assertEquals(listOf(0f, 10f, 0f, 20f, 0f, 0f, 0f), bars())

        // tvCal switches the bars to calories.
        stats().requireView().findViewById<View>(R.id.tvCal).performClick()
        waitForValue(listOf(0f, 50f, 0f, 80f, 0f, 0f, 0f)) { bars() }
        assertEquals(VApp.context.getString(R.string.calories), text(R.id.tvChartType))

        // ivStart moves to the previous week, where the single record gives 4 actions. Its bar of
        // 30 is calories, so the chart type carries over to the new week.
        stats().requireView().findViewById<View>(R.id.ivStart).performClick()
        waitForValue("4") { text(R.id.tvTotalAction) }
        assertEquals(listOf(0f, 0f, 30f, 0f, 0f, 0f, 0f), bars())
        assertEquals(DateUtils.getPreviousWeekRange(range.first.dateStr).let { "${it.first.dateStr} - ${it.second.dateStr}" },
            text(R.id.tvDate))

        // ivEnd returns to the current week and its totals.
        stats().requireView().findViewById<View>(R.id.ivEnd).performClick()
        waitForValue("20") { text(R.id.tvTotalAction) }
    }

    @Test
    fun weeklyGoalEditedFromReportUpdatesReportAndWorkoutPage() {
        PrefsStore.setGoalNum(3)
        // DAY_OF_WEEK - 1 runs from Sunday as 0 to Saturday as 6, the order of cells. (today + 3)
        // % 7 picks a second day in the same week.
        val today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1
        val other = (today + 3) % 7
        val goals = DailyTrainingGoalRepository.getInstance(db.dailyTrainingGoalDao())
        goals.addDailyGoal(week[today])
        goals.addDailyGoal(week[other])
        openReport()

        val tips = { stats().requireView().findViewById<TextView>(R.id.tvWeeklyGoal).text.toString() }
        // With a goal of 3 days and two goals done, the tip reads 2 of 3.
        waitForValue(VApp.context.getString(R.string.workout_time_goal_weekly_tips, 2, 3)) { tips() }
        assertEquals(View.VISIBLE, stats().requireView().findViewById<FrameLayout>(R.id.goalRoot).visibility)
        // previous week, next week and the goal's edit button each look different
        assertEquals(3, intArrayOf(R.id.ivStart, R.id.ivEnd, R.id.ibEdit)
            .map { shadowOf(stats().requireView().findViewById<ImageView>(it).drawable).createdFromResId }.toSet().size)
        val cells = intArrayOf(R.id.tvSun, R.id.tvMon, R.id.tvTue, R.id.tvWed, R.id.tvThu, R.id.tvFri, R.id.tvSat)
        for (day in 0..6) {
            val cell = stats().requireView().findViewById<TextView>(cells[day])
            // Done days show an empty cell; other days show their day of the month.
            val shown = if (day == today || day == other) "" else SimpleDateFormat("dd", Locale.getDefault()).format(week[day])
            assertEquals(shown, cell.text.toString())
        }
        assertEquals(R.drawable.bg_goal_day_done_today,
            shadowOf(stats().requireView().findViewById<TextView>(cells[today]).background).createdFromResId)

        // Picking rb5 and confirming sets the goal to 5. Both the report tip and the workout page
        // (menu row 0) must then read 2 of 5.
        stats().requireView().findViewById<View>(R.id.ibEdit).performClick()
        idle()
        val dialog = stats().childFragmentManager.fragments.filterIsInstance<SetGoalDialogFragment>().single()
        dialog.requireView().findViewById<View>(R.id.rb5).performClick()
        dialog.requireView().findViewById<View>(R.id.tv_right_dialog).performClick()

        waitForValue(VApp.context.getString(R.string.workout_time_goal_weekly_tips, 2, 5)) { tips() }
        assertEquals(5, PrefsStore.getGoalNum())
        openPage(0)
        waitForValue(VApp.context.getString(R.string.goal_tips_title_1, 2, 5)) {
            controller.get().findViewById<TextView>(R.id.goalTipsTv)?.text?.toString()
        }
    }

    @Test
    fun calendarListsTheTrainingsOfThePickedDay() {
        val planA = VApp.planSparseArray.valueAt(0)
        val planB = VApp.planSparseArray.valueAt(1)
        val today = Date(DateUtils.toDayTimestamp(null))
        // Day 1 of this month, or day 2 when today is the 1st, so it is never today and stays in
        // the same month.
        val otherDay = LocalDate.now().withDayOfMonth(if (LocalDate.now().dayOfMonth == 1) 2 else 1)
        addTraining(planA.planId, 2, minutes = 3, cal = 20.0, actions = 5, day = today)
        addTraining(planA.planId, 2, minutes = 9, cal = 61.4, actions = 9, day = today)
        addTraining(planB.planId, 1, minutes = 4, cal = 25.0, actions = 7, day = today)
        addTraining(planA.planId, 3, minutes = 6, cal = 40.0, actions = 6,
            day = Date(otherDay.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()))
        openReport()
        // Tab 1 is Calendar; idling lets its fragment attach before it is looked up.
        report().requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        idle()

        val calendar = report().childFragmentManager.fragments.filterIsInstance<CalendarFragment>().single()
        val list = calendar.requireView().findViewById<RecyclerView>(R.id.trainRecordRv)
        assertEquals(SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(today),
            calendar.requireView().findViewById<TextView>(R.id.tvCurrentDate).text.toString())
        // Three records today give two rows. The first row carries the second planA record's
        // values, with 61.4 kcal shown as "61 kcal".
        waitForValue(2) { list.adapter!!.itemCount }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("${planA.category} ${planA.levelName}", row.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Day 2/${planA.actions.size}", row.findViewById<TextView>(R.id.day).text.toString())
        assertEquals("9 min", row.findViewById<TextView>(R.id.tvTime).text.toString())
        assertEquals("61 kcal", row.findViewById<TextView>(R.id.kcal).text.toString())
        assertEquals("9", row.findViewById<TextView>(R.id.actionCount).text.toString())
        assertEquals(TrainingActions.getPlanDrawable(planA),
            shadowOf(row.findViewById<android.widget.ImageView>(R.id.imageView).drawable).createdFromResId)

        // Picking the other day must leave one row, for its 6-action record. The date label's
        // yyyy.MM.dd form equals the ISO date with dots.
        pickDay(calendar.requireView().findViewById(R.id.calendarView), otherDay)
        waitForValue(1) { list.adapter!!.itemCount }
        assertEquals(otherDay.toString().replace('-', '.'),
            calendar.requireView().findViewById<TextView>(R.id.tvCurrentDate).text.toString())
        assertEquals("6", list.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<TextView>(R.id.actionCount).text.toString())
    }

    @Test
    fun tabTitlesShowAndComingBackRefreshes() {
        openReport()
        val tabs = report().requireView().findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("Statistics", "Calendar"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        waitForValue("0") { text(R.id.tvTotalAction) }

        addTraining(VApp.planSparseArray.keyAt(0), 1, minutes = 12, cal = 70.0, actions = 7,
            day = Date(DateUtils.toDayTimestamp(null)))
        // A record added while the page is shown appears only after the lifecycle cycles.
        controller.pause().stop().restart().start().resume()
        waitForValue("7") { text(R.id.tvTotalAction) }
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
            controller.get().packageManager.getActivityInfo(controller.get().componentName, 0).screenOrientation)

        // re-created, as after the process was ended in the background, the main screen shows its home page alone
        controller.recreate()
        idle()
        // After recreation, WorkoutFragment must be the only fragment attached.
        assertTrue(controller.get().supportFragmentManager.fragments.single() is WorkoutFragment)
    }

    /**
     * The minutes are converted to milliseconds and passed for both duration arguments. day.time
     * is the record's timestamp.
     */
    private fun addTraining(plan: Int, dayOfPlan: Int, minutes: Int, cal: Double, actions: Int, day: Date) =
        db.completedTrainingDao().add(
            CompletedTraining(plan, dayOfPlan, minutes * 60000, minutes * 60000, cal, actions, day.time))

    private fun openReport() {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        openPage(1)
    }

    /**
     * Clicks the given menu row and idles so the page's fragment is attached before it is used.
     */
    private fun openPage(menuRow: Int) {
        controller.get().findViewById<RecyclerView>(R.id.menuListView)
            .findViewHolderForAdapterPosition(menuRow)!!.itemView.performClick()
        idle()
    }

    private fun report() = controller.get().supportFragmentManager.fragments.filterIsInstance<ReportFragment>().single()

    private fun stats() = report().childFragmentManager.fragments.filterIsInstance<StatisticsFragment>().single()

    private fun text(id: Int) = stats().requireView().findViewById<TextView>(id).text.toString()

    private fun bars() = stats().requireView().findViewById<BarChart>(R.id.chartView).data
        ?.getDataSetByIndex(0)?.values?.map { it.y }

    /** Taps the day as a screen reader does, through the month view's accessibility actions. */
    private fun pickDay(root: View, date: LocalDate) {
        // The content description the month view gives a day cell, in the "dd MMMM yyyy" form.
        val wanted = DateFormat.format("dd MMMM yyyy",
            date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()).toString()
        // Searches depth first for a view whose class is named SimpleMonthView and which has a
        // node provider. It tries virtual ids 1 to 31 for the wanted day, clicks it, and returns
        // true as soon as a click is performed.
        fun visit(view: View): Boolean {
            val provider = view.accessibilityNodeProvider
            if (provider != null && view.javaClass.simpleName == "SimpleMonthView") {
                val id = (1..31).firstOrNull { provider.createAccessibilityNodeInfo(it)?.contentDescription == wanted }
                if (id != null) return provider.performAction(id, AccessibilityNodeInfo.ACTION_CLICK, null)
            }
            return view is ViewGroup && (0 until view.childCount).any { visit(view.getChildAt(it)) }
        }
        // A false result means no day cell matched, so the pick did not happen.
        assertEquals(true, visit(root))
        idle()
    }
}
