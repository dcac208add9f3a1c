/*
 * Robolectric tests of the workout rules: when an action counts as done and how calories add up
 * during a session, the day totals of plans, the state of a finished plan, restarting the
 * stopwatch, the week dates under a locale whose week starts on Monday, and the reminder prompt on
 * the finish screen. Before each test, setUp resets the app singletons, clears the stored
 * preferences and pauses the Choreographer, so every screen starts fresh and animations move only
 * as idle advances the clock. Screens are launched through WorkoutTestSupport's start and next,
 * which parcel the intent as Android does. Background results are awaited with waitFor, which
 * fails the test after 3 000 rounds.
 */
package com.selvelix.workout.fit.home.ui.workout

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.util.PrefsStore
import app.util.DateUtils
import app.util.StopwatchTimer
import app.util.TrainingActions
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.VApp
import com.selvelix.workout.fit.home.data.AppDatabase
import com.selvelix.workout.fit.home.data.CompletedTraining
import com.selvelix.workout.fit.home.data.CompletedTrainingRepository
import com.selvelix.workout.fit.home.data.ReminderAlarmRepository
import com.selvelix.workout.fit.home.ui.reminder.ReminderPermissionFragment
import com.selvelix.workout.fit.home.ui.reminder.SetReminderDialogFragment
import com.selvelix.workout.fit.home.ui.workout.WorkoutTestSupport.idle
import com.selvelix.workout.fit.home.ui.workout.WorkoutTestSupport.next
import com.selvelix.workout.fit.home.ui.workout.WorkoutTestSupport.planIntent
import com.selvelix.workout.fit.home.ui.workout.WorkoutTestSupport.start
import com.selvelix.workout.fit.home.ui.workout.WorkoutTestSupport.waitFor
import com.selvelix.workout.fit.home.ui.workout.finish.FinishTrainActivity
import com.selvelix.workout.fit.home.ui.workout.finish.ReminderAlertDialogFragment
import com.selvelix.workout.fit.home.ui.workout.model.Action
import com.selvelix.workout.fit.home.ui.workout.model.WarmAction
import com.selvelix.workout.fit.home.ui.workout.training.TrainingActivity
import com.selvelix.workout.fit.home.ui.workout.trainlist.ActionListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.text.SimpleDateFormat
import java.util.Locale

/** The rules the workout jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class WorkoutRulesTest {
    @Before
    fun setUp() {
        // Robolectric keeps static state between tests, so without this a day status or a saved
        // reminder from one test would reach the next.
        WorkoutTestSupport.cleanStart()
        // frames come as the clock is advanced, so the animations take their real time
        ShadowChoreographer.setPaused(true)
    }

    @Test
    fun anActionCountsAsDoneWhen80To100PercentRanAndItsCaloriesAddUp() {
        // The accepted range is closed at both ends: 80 and 100 of 100 pass.
        assertTrue(TrainingActions.isAccurate(80, 100) && TrainingActions.isAccurate(100, 100))
        // Both neighbours fail, so running past the full length does not count either.
        assertFalse(TrainingActions.isAccurate(79, 100) || TrainingActions.isAccurate(101, 100))
        // The intent is parcelled on the way, so the plan arrives as a copy, as on a device.
        val list = start(ActionListActivity::class.java, planIntent(1, ActionListActivity::class.java)).get()
        // Start launches TrainingActivity, which next finds as the last started activity and
        // starts in turn.
        list.findViewById<View>(R.id.tvStart).performClick()
        val training = next(list, TrainingActivity::class.java).get()
        // A lambda, so each call reads the view model's current record rather than a snapshot.
        val record = { training.trainingViewModel!!.completedTraining.value!! }
        // Jumping Jacks, 25 s at 0.15 kcal a second: left after 19 s (76 %)
        idle(5_600 + 19_100)
        // ivNext leaves the running action early.
        training.findViewById<View>(R.id.ivNext).performClick()
        // 19 of 25 s is 76 %, under 80, so the action is not counted.
        assertEquals(0, record().actionCount)
        // Calories still count the time spent: 19 × 0.15 = 2.85.
        assertEquals(19 * 0.15, record().cal, 1e-9)
        // Arm Circles: 21 s of 25 (84 %)
        idle(5_600 + 21_100)
        // 21 of 25 s is 84 %, so this action is counted.
        assertEquals(1, record().actionCount)
        // Calories add up across both actions whether or not each counted: (19 + 21) × 0.15 = 6.0.
        assertEquals(40 * 0.15, record().cal, 1e-9)
    }

    @Test
    fun totalsCountTheLastDayTheOneDayStretchingPlanAndNoTimeForAFileTheConfigLacks() {
        // The day arguments are zero-based, so 2 is the comment's day 3. By that comment's figures
        // the day lasts 50 + 120 + 50 = 220 s, which gives the expected 3 in whole minutes,
        // rounded down.
        val abs = VApp.planSparseArray.get(1)
        // day 3: 2 x 25 s warm-up at 0.15, 3 x 16 reps of 2.5 s at 0.4, 2 x 25 s stretches at 0.05
        assertEquals(listOf(29, 3), listOf(abs.getAllCalByDay(2), abs.getAllTimeByDay(2)))
        // The day after the last one gives 0 and 0 rather than an exception.
        assertEquals(listOf(0, 0), listOf(abs.getAllCalByDay(3), abs.getAllTimeByDay(3)))
        val stretching = VApp.planSparseArray.get(10)
        assertEquals(listOf(9, 3), listOf(stretching.getAllCalByDay(0), stretching.getAllTimeByDay(0)))
        // An action whose only warm-up names a file that the config has no entry for.
        val unknown = Action(mutableListOf(), mutableListOf(), mutableListOf(WarmAction("no-such-file", 30)))
        // Appending it through copy leaves plan 1 untouched, and the equal totals show that the
        // unknown file adds no time, whatever its 30.
        assertEquals(abs.getAllTimeMin(), abs.copy(actions = (abs.actions + unknown).toMutableList()).getAllTimeMin())
    }

    @Test
    fun aFinishedPlanOpensWithNoDayLeftAndOffersTheReset() {
        // Stores 3 days done for plan 1, which this test expects to be every day of the plan.
        PrefsStore.setDayStatus(1, 3)
        val list = start(ActionListActivity::class.java, planIntent(1, ActionListActivity::class.java)).get()
        // One frame, so the list is laid out and the toolbar menu is built before they are read.
        idle()
        assertEquals(0, list.findViewById<RecyclerView>(R.id.trainRV).adapter!!.itemCount)
        // testAction is the menu item that offers the reset.
        assertTrue(list.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.testAction).isVisible)
    }

    @Test
    fun stopwatchCountsAgainWhenStartedAfterStop() {
        // The calls below stop and restart the timer, start it while it is already running, then
        // stop and restart it again. The wait then fails unless both totals keep growing
        // afterwards.
        val timer = StopwatchTimer(0, 20)
        timer.start()
        timer.stop()
        timer.start()
        timer.start()
        Thread.sleep(100)
        timer.stop()
        timer.start()
        // Both workTime and restTime must reach 2 000 before waitFor gives up.
        waitFor("the stopwatch") { timer.workTime >= 2_000 && timer.restTime >= 2_000 }
        timer.stop()
    }

    @Test
    fun weekDatesFollowTheSundayToSaturdayWeekInEveryLocale() {
        val before = Locale.getDefault()
        try {
            // Germany's week starts on Monday, so a week built from the locale's first day would
            // begin a day later.
            Locale.setDefault(Locale.GERMANY)
            val sunday = SimpleDateFormat("dd", Locale.getDefault()).format(DateUtils.getCurrentWeekRange().first.dateTime)
            // The first entry must be the day of the month of the Sunday that DateUtils gives.
            assertEquals(sunday, WorkoutViewModel().weeklyDateStr[0])
        } finally {
            // Restored so later tests run under the default locale again.
            Locale.setDefault(before)
        }
    }

    @Test
    fun finishReminderPromptSetsAReminderOrOpensTheNotificationSettings() {
        CompletedTrainingRepository.getInstance(AppDatabase.getInstance(VApp.context).completedTrainingDao())
            .addCompleteTraining(CompletedTraining(1, 1))
        // The same intent is used for both launches below.
        val summary = Intent(RuntimeEnvironment.getApplication(), FinishTrainActivity::class.java)
        var finish = start(FinishTrainActivity::class.java, summary).get()
        // no reminder was ever saved: the prompt, then the time picker, then the reminder is kept and scheduled
        waitFor("the prompt") { finish.supportFragmentManager.fragments.any { it is ReminderAlertDialogFragment } }
        finish.supportFragmentManager.fragments.filterIsInstance<ReminderAlertDialogFragment>().single()
            .requireView().findViewById<View>(R.id.btnOk).performClick()
        waitFor("the time picker") { finish.supportFragmentManager.fragments.any { it is SetReminderDialogFragment } }
        finish.supportFragmentManager.fragments.filterIsInstance<SetReminderDialogFragment>().single()
            .requireView().findViewById<View>(R.id.reminder_set).performClick()
        // The picker is confirmed untouched, so 06:00 is the time it starts on.
        waitFor("the reminder") { finish.findViewById<TextView>(R.id.tvReminder).text.startsWith("06:00") }
        val reminders = ReminderAlarmRepository.getInstance(AppDatabase.getInstance(VApp.context).reminderAlarmDao())
        assertEquals("06:00", reminders.getLastReminderAlarm()!!.time)
        val alarms = RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The reminder is both stored and handed to AlarmManager.
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm())

        // a reminder exists: no prompt; with notifications off the add button leads to their settings
        val notifications = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Turned off before the second launch, so the add button must ask for permission.
        shadowOf(notifications).setNotificationsEnabled(false)
        finish = start(FinishTrainActivity::class.java, summary).get()
        waitFor("the summary") { finish.findViewById<TextView>(R.id.tvDay).text.isNotEmpty() }
        // The sleep and the extra frame give background work time to post a prompt, so the check
        // below does not pass merely because the prompt had not arrived yet.
        Thread.sleep(100)
        idle()
        assertFalse(finish.supportFragmentManager.fragments.any { it is ReminderAlertDialogFragment })
        // With a stored reminder and notifications off, the add button shows
        // ReminderPermissionFragment.
        finish.findViewById<View>(R.id.ivAddRemind).performClick()
        idle()
        finish.supportFragmentManager.fragments.filterIsInstance<ReminderPermissionFragment>().single()
            .requireView().findViewById<View>(R.id.tvAllow).performClick()
        // Allow must open the system's per-app notification settings screen.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(finish).nextStartedActivity.action)
    }
}
