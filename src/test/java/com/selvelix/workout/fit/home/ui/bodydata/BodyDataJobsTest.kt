/*
 * Drives the body data page and AddBodyDataActivity under Robolectric. Each test seeds rows
 * through the body data DAO, opens the page through MainActivity's menu, and reads results back
 * from views and from the database. openBodyPage keeps the MainActivity controller in main, so a
 * test can stop the page while an add screen runs and then resume it to see it refresh.
 * Robolectric does not launch started activities, so the add screen is built by hand from the
 * captured intent or a fresh one. drag turns a number of ruler steps into a touch gesture.
 */
package com.selvelix.workout.fit.home.ui.bodydata

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.util.DateUtils
import com.github.mikephil.charting.charts.LineChart
import com.selvelix.workout.fit.home.MainActivity
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.VApp
import com.selvelix.workout.fit.home.data.AppDatabase
import com.selvelix.workout.fit.home.data.BodyDataBean
import com.selvelix.workout.fit.home.ui.workout.WorkoutTestSupport.idle
import com.selvelix.workout.fit.home.ui.workout.WorkoutTestSupport.waitForValue
import com.selvelix.workout.fit.home.view.RuleView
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
import java.util.Date

/** The body data page's jobs, through MainActivity's menu and AddBodyDataActivity. */
@RunWith(RobolectricTestRunner::class)
class BodyDataJobsTest {
    /**
     * A getter, so each use looks up the database instance again instead of holding one across
     * tests.
     */
    private val dao get() = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).bodyDataBeanDao()
    private lateinit var main: ActivityController<MainActivity>
    /**
     * 86,400,000 ms is one day. Dating seeds a day back keeps them apart from the rows a test
     * saves today.
     */
    private val yesterday get() = DateUtils.toDayTimestamp(Date(System.currentTimeMillis() - 86_400_000L))

    /**
     * Runs before each test so every test starts with empty tables; openBodyPage must come after
     * it.
     */
    @Before
    fun clear() = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables()

    @Test
    fun pageShowsLatestValuesBmiAndWeightHistory() {
        // The older row is yesterday's, and the newer one takes the constructor's default
        // timestamp. The page must show the newer values and plot both weights in order.
        dao.add(BodyDataBean(160, 60, 0, yesterday))
        dao.add(BodyDataBean(160, 55, 50))
        val page = openBodyPage()

        waitForValue("55") { page.text(R.id.tvWeight) }
        assertEquals("160", page.text(R.id.tvHeight))
        assertEquals("50", page.text(R.id.tvTarget))
        // 55 / (1.6 × 1.6) = 55 / 2.56 ≈ 21.48, shown as "21.5" and falling in the Normal band.
        assertEquals(String.format("%.1f", 55 / (1.6f * 1.6f)), page.text(R.id.tvBmiNum))
        assertEquals("Normal", page.text(R.id.tvBMI))
        assertEquals(VApp.context.getColor(R.color.secondary), page.findViewById<TextView>(R.id.tvBMI).currentTextColor)
        val band = page.findViewById<View>(R.id.vBMI_1)
        // The tip is offset across the first band view by BMI / 25 of its width. For example,
        // 21.48 / 25 ≈ 0.86 of vBMI_1's width, added to its x.
        assertEquals((band.x + 55 / (1.6f * 1.6f) / 25f * band.width).toInt(),
            (page.findViewById<View>(R.id.llBMITip).layoutParams as LinearLayout.LayoutParams).marginStart)

        val chart = page.findViewById<LineChart>(R.id.chartView)
        waitForValue(listOf(60f, 55f)) { chart.data?.getDataSetByIndex(0)?.values?.map { it.y } }
        // The target weight of 50 is drawn as the only limit line on the left axis.
        assertEquals(listOf(50f), chart.axisLeft.limitLines.map { it.limit })
    }

    @Test
    fun addScreenPicksStoresAndLeavesWithoutStoring() {
        dao.add(BodyDataBean(170, 60, 55, yesterday))
        val page = openBodyPage()
        waitForValue("60") { page.text(R.id.tvWeight) }
        // Tapping the weight tile starts AddBodyDataActivity with the action "Weight". The intent
        // is taken from the shadow because Robolectric does not start it.
        page.findViewById<View>(R.id.llWeight).performClick()
        val intent = shadowOf(page.requireActivity()).nextStartedActivity
        assertEquals("Weight", intent.action)
        // The page is stopped while the add screen runs; resuming it later checks that it reloads.
        main.pause().stop()

        val add = Robolectric.buildActivity(AddBodyDataActivity::class.java, intent).setup().get()
        waitForValue(1) { add.findViewById<RecyclerView>(R.id.rvHistory).adapter?.itemCount }
        assertEquals("Weight", add.findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals("60", add.text(R.id.tvDataValue))
        assertEquals("kg", add.text(R.id.tvDataUnit))
        val row = add.findViewById<RecyclerView>(R.id.rvHistory).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("60 kg", row.findViewById<TextView>(R.id.value).text.toString())
        assertEquals(DateUtils.getFormatter().format(yesterday), row.findViewById<TextView>(R.id.dateTv).text.toString())

        // Five steps to the left raise the weight from 60 to 65.
        drag(add.findViewById(R.id.ruleView), steps = 5)
        assertEquals("65", add.text(R.id.tvDataValue))
        add.findViewById<View>(R.id.btnDone).performClick()
        waitForValue(true) { add.isFinishing }
        // The saved row copies the height and target from the last row; only the weight changes.
        val saved = dao.getLastData()!!
        assertEquals(listOf(170, 65, 55), listOf(saved.height, saved.weight, saved.targetWeight))

        // Opened directly with the "Target Weight" action. The drag of -3 would give 52, but
        // leaving through the toolbar's navigation button must discard it.
        val target = Robolectric.buildActivity(AddBodyDataActivity::class.java,
            Intent("Target Weight").setClass(VApp.context, AddBodyDataActivity::class.java)).setup().get()
        waitForValue(1) { target.findViewById<RecyclerView>(R.id.rvHistory).adapter?.itemCount }
        assertEquals("55", target.text(R.id.tvDataValue))
        drag(target.findViewById(R.id.ruleView), steps = -3)
        val toolbar = target.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<ImageButton>().single().performClick()
        assertTrue(target.isFinishing)
        idle()
        // Two rows remain: the seed and the weight saved above. The target change was not stored.
        assertEquals(2, dao.getAllHistory().size)

        // Resuming the stopped page must show the weight saved while it was stopped.
        main.restart().start().resume()
        waitForValue("65") { page.text(R.id.tvWeight) }
    }

    @Test
    fun secondSaveTheSameDayReplacesTheFirst() {
        dao.add(BodyDataBean(160, 60, 55, yesterday))
        // The first round starts from the seed's 160, and the second from the first save's 164.
        // Each round adds 4, ending at 168.
        for (start in listOf("160", "164")) {
            val add = Robolectric.buildActivity(AddBodyDataActivity::class.java,
                Intent("Height").setClass(VApp.context, AddBodyDataActivity::class.java)).setup().get()
            waitForValue(start) { add.text(R.id.tvDataValue) }
            drag(add.findViewById(R.id.ruleView), steps = 4)
            add.findViewById<View>(R.id.btnDone).performClick()
            waitForValue(true) { add.isFinishing }
        }
        val history = dao.getAllHistory()
        // Only two rows: the seed and a single row for today, which the second save replaced
        // instead of adding a third.
        assertEquals(2, history.size)
        assertEquals(listOf(168, 60, 55), history.last().let { listOf(it.height, it.weight, it.targetWeight) })
        // The kept row carries today's day stamp, the value DateUtils.toDayTimestamp gives for
        // null.
        assertEquals(DateUtils.toDayTimestamp(null), history.last().genTimestamp)
    }

    private fun openBodyPage(): BodyDataFragment {
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = main.get()
        activity.findViewById<RecyclerView>(R.id.menuListView).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<BodyDataFragment>().single()
    }

    private fun BodyDataFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    private fun <T : View> BodyDataFragment.findViewById(id: Int): T = requireView().findViewById(id)

    private fun AddBodyDataActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Drags the ruler left by [steps] ticks (10 dp each), which raises the value by as many steps. */
    private fun drag(ruler: RuleView, steps: Int) {
        // One tick is 10 dp in pixels. The gesture goes down at the ruler's centre, moves half the
        // distance, and lifts at the full distance. A negative step count drags to the right.
        val tick = 10 * ruler.resources.displayMetrics.density
        val time = SystemClock.uptimeMillis()
        val x = ruler.width / 2f
        for ((action, to) in listOf(MotionEvent.ACTION_DOWN to x, MotionEvent.ACTION_MOVE to x - steps * tick / 2,
                MotionEvent.ACTION_UP to x - steps * tick)) {
            ruler.dispatchTouchEvent(MotionEvent.obtain(time, time, action, to, 10f, 0))
        }
    }
}
