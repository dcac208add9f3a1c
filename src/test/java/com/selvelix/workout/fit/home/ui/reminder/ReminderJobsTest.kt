/*
 * Exercises reminders end to end under Robolectric. It opens ReminderFragment through
 * MainActivity's menu, finds its dialogs in the page's child fragment manager, and checks the
 * database, ShadowAlarmManager's scheduled alarms and ShadowNotificationManager's posted
 * notifications. The app arms alarms when it starts, so @Before snapshots them and armed leaves
 * them out. waitFor alternates main-looper time with real sleeps, because list loading and saves
 * finish off the main thread. broadcastShows drives NotifiReceiver directly with a seeded
 * database, bypassing the UI.
 */
package com.selvelix.workout.fit.home.ui.reminder

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.TrainReminderScheduler
import com.aigestudio.wheelpicker.WheelPicker
import com.selvelix.workout.fit.home.AppSingletons
import com.selvelix.workout.fit.home.MainActivity
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.app.NotifiReceiver
import com.selvelix.workout.fit.home.data.AppDatabase
import com.selvelix.workout.fit.home.data.ReminderAlarmBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlarmManager
import java.time.Duration
import java.util.Calendar

/** The reminder jobs, through MainActivity's REMINDER page, its dialogs and a real alarm broadcast. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class ReminderJobsTest {
    /**
     * These getters look each service up again on every use, so each test sees the application
     * Robolectric created for it.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val looper get() = shadowOf(Looper.getMainLooper())
    private val dao get() = AppDatabase.getInstance(app).reminderAlarmDao()
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))
    /**
     * Ordered Monday to Sunday. Index i matches day i in a reminder's days string; for example,
     * Monday and Wednesday are stored as "0,2".
     */
    private val dayBoxes = listOf(R.id.rb_mon, R.id.rb_tue, R.id.rb_wed, R.id.rb_thu, R.id.rb_fri, R.id.rb_sat, R.id.rb_sun)
    private lateinit var page: ReminderFragment

    private lateinit var startAlarms: List<ShadowAlarmManager.ScheduledAlarm>

    /** The alarms armed since the app started (its start re-armed the reminders of the database it found then). */
    private val armed get() = alarms.scheduledAlarms.filter { alarm -> startAlarms.none { it === alarm } }

    @Before
    fun reset() {
        // Runs before the snapshot, so any alarms that step schedules count as already present.
        AppSingletons.reset()
        // Alarms are compared by identity, so an alarm armed later that equals an earlier one
        // still counts as new.
        startAlarms = alarms.scheduledAlarms
    }

    /** Runs due main-thread work and gives the IO coroutines real time, until [done]. */
    private fun waitFor(done: () -> Boolean) {
        // Up to 3000 rounds of 20 ms looper time and 10 ms of real sleep. If done() is still false
        // after that, the final assertTrue fails the test.
        repeat(3000) {
            looper.idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(10)
        }
        assertTrue(done())
    }

    private fun openReminderPage(): ActivityController<MainActivity> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        looper.idle()
        // Menu position 3 opens the reminder page. Idling afterwards lets the fragment attach
        // before it is looked up.
        main.get().findViewById<RecyclerView>(R.id.menuListView).findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        looper.idle()
        page = main.get().supportFragmentManager.fragments.filterIsInstance<ReminderFragment>().single()
        return main
    }

    private val list get() = page.requireView().findViewById<RecyclerView>(R.id.rvReminder)

    private fun row(position: Int): View {
        // Rows appear only after the adapter has loaded asynchronously, so the row is waited for
        // before it is read.
        waitFor { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private inline fun <reified T> dialog(): T {
        // Dialogs are shown in the page's child fragment manager. single() fails if two of the
        // same type are open.
        waitFor { page.childFragmentManager.fragments.any { it is T } }
        return page.childFragmentManager.fragments.filterIsInstance<T>().single()
    }

    /** Drags the wheel by [rows] items (the stand-in's rows are 40dp tall): positive moves to later items. */
    private fun WheelPicker.drag(rows: Int) {
        // Starts at y = 1000 and moves up by rows × 40 dp, so a positive count drags upward. The
        // event times are 0, 10 and 20 ms.
        val endY = 1000f - rows * 40 * resources.displayMetrics.density
        dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 1000f, 0))
        dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10f, endY, 0))
        dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10f, endY, 0))
    }

    /** Opens the add dialog from the footer, sets the time from 06:00 by wheel drags, keeps only [days] checked. */
    private fun addReminder(hour: Int, minute: Int, vararg days: Int) {
        // The last adapter row is the footer that opens the add dialog. The hour wheel starts at
        // 6, so it moves hour - 6 rows; the minute wheel starts at 0.
        row(list.adapter!!.itemCount - 1).performClick()
        val view = dialog<SetReminderDialogFragment>().requireView()
        view.findViewById<WheelPicker>(R.id.wheel_hour).drag(hour - 6)
        view.findViewById<WheelPicker>(R.id.wheel_min).drag(minute)
        // Each click toggles a box, so this leaves only days checked only if all seven start
        // checked.
        dayBoxes.filter { it !in days.toList() }.forEach { view.findViewById<View>(it).performClick() }
        view.findViewById<View>(R.id.reminder_set).performClick()
    }

    /**
     * The resource id the shown drawable was inflated from, which tells the switch's on icon from
     * its off icon.
     */
    private fun drawableOf(view: View, id: Int) = shadowOf((view.findViewById<ImageView>(id)).drawable).createdFromResId

    @Test
    fun pageListsRemindersWithNotificationsOrLeadsToTheirSettingsWithout() {
        // One repeating reminder on Monday and Wednesday, and one switched-off reminder with no
        // days. With notifications disabled, the page must show the permission bar and no list.
        dao.add(ReminderAlarmBean(type = 1, days = "0,2", time = "07:30"))
        dao.add(ReminderAlarmBean(type = 0, days = "", time = "21:05", isOpen = false))
        notifications.setNotificationsEnabled(false)
        val main = openReminderPage()
        assertEquals(View.VISIBLE, page.requireView().findViewById<View>(R.id.llPermission).visibility)
        assertNull(list.adapter)
        page.requireView().findViewById<View>(R.id.ivOpenReminder).performClick()
        // Allow must open the app's notification settings with the package extra and then dismiss
        // the dialog.
        dialog<ReminderPermissionFragment>().requireView().findViewById<View>(R.id.tvAllow).performClick()
        looper.idle()
        val settings = shadowOf(app).nextStartedActivity
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.action)
        assertEquals(app.packageName, settings.getStringExtra("android.provider.extra.APP_PACKAGE"))
        assertTrue(page.childFragmentManager.fragments.isEmpty())

        // a device without the notification settings screen opens the app's details screen instead
        val details = ComponentName("com.android.settings", "AppDetails")
        // Registers a details-settings activity for package URIs. With checkActivities on, an
        // intent that no registered activity answers fails to start.
        shadowOf(app.packageManager).addActivityIfNotPresent(details)
        shadowOf(app.packageManager).addIntentFilterForActivity(details, IntentFilter(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("package") })
        shadowOf(app).checkActivities(true)
        page.requireView().findViewById<View>(R.id.ivOpenReminder).performClick()
        dialog<ReminderPermissionFragment>().requireView().findViewById<View>(R.id.tvAllow).performClick()
        looper.idle()
        assertEquals(Uri.parse("package:${app.packageName}"), shadowOf(app).nextStartedActivity.data)
        // Turned back off so later starts are not checked for a matching activity.
        shadowOf(app).checkActivities(false)

        // back from the settings with notifications allowed
        notifications.setNotificationsEnabled(true)
        // Resuming makes the page check the permission again. The list then holds three rows: the
        // two reminders and the footer.
        main.pause().stop().restart().resume()
        assertEquals(View.GONE, page.requireView().findViewById<View>(R.id.llPermission).visibility)
        waitFor { list.adapter?.itemCount == 3 }
        assertEquals("07:30", row(0).findViewById<TextView>(R.id.tvTime).text.toString())
        // Days "0,2" show as each day name followed by two spaces.
        assertEquals("Mon  Wed  ", row(0).findViewById<TextView>(R.id.daysTv).text.toString())
        assertEquals(R.drawable.icon_switch_on, drawableOf(row(0), R.id.ivTrigger))
        assertEquals("21:05", row(1).findViewById<TextView>(R.id.tvTime).text.toString())
        // The reminder with no days hides its repeat line.
        assertEquals(View.GONE, row(1).findViewById<View>(R.id.llReminderRepeat).visibility)
        assertEquals(R.drawable.icon_switch_off, drawableOf(row(1), R.id.ivTrigger))
        row(2).performClick()
        dialog<SetReminderDialogFragment>()
    }

    @Test
    fun setStoresAndSchedulesTheReminderAndATapOnItsRowEditsIt() {
        openReminderPage()
        waitFor { list.adapter?.itemCount == 1 }
        // 08:15 on Monday and Wednesday is stored as time "08:15", days "0,2", type 1, switched
        // on.
        addReminder(8, 15, R.id.rb_mon, R.id.rb_wed)
        waitFor { dao.getAllReminderAlarm().isNotEmpty() }
        val saved = dao.getAllReminderAlarm().single()
        assertEquals(listOf<Any>("08:15", "0,2", 1, true), listOf(saved.time, saved.days, saved.type, saved.isOpen))
        waitFor { armed.isNotEmpty() }
        val alarm = armed.single()
        val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
        // The alarm fires at 08:15 and repeats every AlarmManager.INTERVAL_DAY.
        assertEquals(listOf(8, 15, AlarmManager.INTERVAL_DAY.toInt()), listOf(at[Calendar.HOUR_OF_DAY], at[Calendar.MINUTE], alarm.interval.toInt()))

        // the row edits it: the dialog opens with its days, and with none left checked it becomes a one-time reminder
        waitFor { list.adapter?.itemCount == 2 }
        row(0).performClick()
        val view = dialog<SetReminderDialogFragment>().requireView()
        // The edit dialog reopens with the stored days checked. Unchecking both must turn the same
        // row (same id) into a type 0 reminder with an empty days string.
        assertEquals(listOf(R.id.rb_mon, R.id.rb_wed), dayBoxes.filter { view.findViewById<android.widget.CheckBox>(it).isChecked })
        view.findViewById<View>(R.id.rb_mon).performClick()
        view.findViewById<View>(R.id.rb_wed).performClick()
        view.findViewById<View>(R.id.reminder_set).performClick()
        waitFor { dao.getAllReminderAlarm().single().type == 0 }
        val edited = dao.getAllReminderAlarm().single()
        assertEquals(listOf<Any>(saved.id, "08:15", "", true), listOf(edited.id, edited.time, edited.days, edited.isOpen))
    }

    @Test
    fun rowSwitchTurnsTheReminderOffAndOnAndLongPressDeletesItAfterConfirming() {
        dao.add(ReminderAlarmBean(days = "0", time = "07:30"))
        openReminderPage()
        waitFor { list.adapter?.itemCount == 2 }
        row(0).findViewById<View>(R.id.ivTrigger).performClick()
        // The switch writes isOpen at once, with no wait, while the icon updates later.
        assertFalse(dao.getAllReminderAlarm().single().isOpen)
        waitFor { drawableOf(row(0), R.id.ivTrigger) == R.drawable.icon_switch_off }
        row(0).findViewById<View>(R.id.ivTrigger).performClick()
        assertTrue(dao.getAllReminderAlarm().single().isOpen)

        row(0).performLongClick()
        // A long press alone deletes nothing. Only OK in DeleteReminderFragment removes the row,
        // leaving just the footer.
        assertEquals(1, dao.getAllReminderAlarm().size)
        dialog<DeleteReminderFragment>().requireView().findViewById<View>(R.id.btn_ok).performClick()
        waitFor { dao.getAllReminderAlarm().isEmpty() && list.adapter?.itemCount == 1 }
    }

    @Test
    fun alarmBroadcastAtTheSetTimeOnTheCheckedWeekdayShowsTimeToWorkout() {
        val now = Calendar.getInstance()
        // The index of today with Monday as 0, matching dayBoxes and the days string.
        val today = listOf(Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY,
            Calendar.SATURDAY, Calendar.SUNDAY).indexOf(now[Calendar.DAY_OF_WEEK])
        openReminderPage()
        waitFor { list.adapter?.itemCount == 1 }
        // Sets a reminder for the current hour and minute on today's box. The alarm is then fired
        // through the shadow instead of waiting for it.
        addReminder(now[Calendar.HOUR_OF_DAY], now[Calendar.MINUTE], dayBoxes[today])
        waitFor { armed.isNotEmpty() }
        alarms.fireAlarm(armed.single())
        looper.idle()

        // Notification id 1 must carry the workout text and open MainActivity. Because the
        // reminder repeats, it stays switched on.
        val notification = notifications.getNotification(1)
        assertEquals("Time to workout!", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
        assertTrue(dao.getAllReminderAlarm().single().isOpen)
    }

    /**
     * Clears the tables, seeds the given reminders and cancels all notifications so the count
     * starts at 0. It then sends the reminder action straight to NotifiReceiver and reports
     * whether exactly one notification was posted.
     */
    private fun broadcastShows(vararg reminders: ReminderAlarmBean): Boolean {
        AppDatabase.getInstance(app).clearAllTables()
        reminders.forEach { dao.add(it) }
        app.getSystemService(NotificationManager::class.java).cancelAll()
        app.sendBroadcast(Intent(TrainReminderScheduler.action).setClass(app, NotifiReceiver::class.java))
        looper.idle()
        return notifications.size() == 1
    }

    @Test
    fun receiverShowsAnOpenReminderOnlyOnItsMondayFirstWeekdayAndWithinTwoMinutes() {
        val now = Calendar.getInstance()
        val today = listOf(Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY,
            Calendar.SATURDAY, Calendar.SUNDAY).indexOf(now[Calendar.DAY_OF_WEEK])
        // minutes away from now, on the side that stays within today
        val side = if (now[Calendar.HOUR_OF_DAY] < 12) 1 else -1
        // Builds a reminder for a single weekday, at a time the given number of minutes away from
        // now, formatted as "HH:mm".
        fun at(minutes: Int, day: Int, open: Boolean = true): ReminderAlarmBean {
            val time = (now.clone() as Calendar).apply { add(Calendar.MINUTE, side * minutes) }
            return ReminderAlarmBean(days = "$day", isOpen = open,
                time = String.format("%02d:%02d", time[Calendar.HOUR_OF_DAY], time[Calendar.MINUTE]))
        }
        // Times 0 and 1 minute away show a notification, and 3 minutes away does not. Tomorrow's
        // weekday and a switched-off reminder show nothing.
        assertTrue(broadcastShows(at(0, today)))
        assertTrue(broadcastShows(at(1, today)))
        assertFalse(broadcastShows(at(3, today)))
        assertFalse(broadcastShows(at(0, (today + 1) % 7)))
        assertFalse(broadcastShows(at(0, today, open = false)))
    }

    @Test
    fun oneTimeReminderShowsOnTheNextAlarmAndIsThenSwitchedOff() {
        // A type 0 reminder with no days shows on the next broadcast even at 03:00. The receiver
        // must then switch it off, so a second broadcast posts nothing.
        assertTrue(broadcastShows(ReminderAlarmBean(type = 0, days = "", time = "03:00")))
        assertFalse(dao.getAllReminderAlarm().single().isOpen)
        app.getSystemService(NotificationManager::class.java).cancelAll()
        app.sendBroadcast(Intent(TrainReminderScheduler.action).setClass(app, NotifiReceiver::class.java))
        looper.idle()
        assertEquals(0, notifications.size())
    }

    @Test
    fun schedulerArmsOneDailyAlarmPerTimeAndNoneInThePast() {
        // Scheduling 7:00 twice must leave a single alarm for that time, so two alarms are armed
        // in all.
        TrainReminderScheduler.scheduleAlarm(7, 0)
        TrainReminderScheduler.scheduleAlarm(19, 30)
        TrainReminderScheduler.scheduleAlarm(7, 0)
        val now = System.currentTimeMillis()
        // Sorting by hour pairs the alarms with 7:00 and then 19:30 for the zip below.
        val byHour = armed.sortedBy { Calendar.getInstance().apply { timeInMillis = it.triggerAtTime }[Calendar.HOUR_OF_DAY] }
        assertEquals(2, byHour.size)
        byHour.zip(listOf(7 to 0, 19 to 30)).forEach { (alarm, time) ->
            val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
            assertEquals(time, at[Calendar.HOUR_OF_DAY] to at[Calendar.MINUTE])
            // Each trigger falls within the coming day, allowing 1 s of slack before now.
            assertTrue(alarm.triggerAtTime > now - 1000 && alarm.triggerAtTime <= now + AlarmManager.INTERVAL_DAY)
        }
    }
}
