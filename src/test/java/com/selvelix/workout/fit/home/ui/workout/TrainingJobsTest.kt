/*
 * Drives one plan day through TrainingActivity under Robolectric with the Choreographer paused, so
 * idle advances the clock and countdowns, rings and animations move in measured steps. Each test
 * opens the day list, taps start and takes the started TrainingActivity through startDay, which
 * keeps both controllers in fields for tests that recreate or restart them. Screens started for a
 * result (pause, rest, finish) are run by answer, and their result is delivered back to the
 * training screen. Saved records are then read through CompletedTrainingRepository and plan
 * progress through PrefsStore.
 */
package com.selvelix.workout.fit.home.ui.workout

import ads.NativeAdHelper
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import app.util.PrefsStore
import com.dinuscxj.progressbar.CircleProgressBar
import com.selvelix.workout.fit.home.MainActivity
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.VApp
import com.selvelix.workout.fit.home.data.AppDatabase
import com.selvelix.workout.fit.home.data.CompletedTraining
import com.selvelix.workout.fit.home.data.CompletedTrainingRepository
import com.selvelix.workout.fit.home.data.DailyTrainingGoalRepository
import com.selvelix.workout.fit.home.ui.workout.WorkoutTestSupport.idle
import com.selvelix.workout.fit.home.ui.workout.WorkoutTestSupport.next
import com.selvelix.workout.fit.home.ui.workout.WorkoutTestSupport.planIntent
import com.selvelix.workout.fit.home.ui.workout.WorkoutTestSupport.row
import com.selvelix.workout.fit.home.ui.workout.WorkoutTestSupport.start
import com.selvelix.workout.fit.home.ui.workout.WorkoutTestSupport.waitFor
import com.selvelix.workout.fit.home.ui.workout.actionintro.ActionIntroActivity
import com.selvelix.workout.fit.home.ui.workout.breakout.BreakOutActivity
import com.selvelix.workout.fit.home.ui.workout.finish.FinishTrainActivity
import com.selvelix.workout.fit.home.ui.workout.training.PauseOrQuitActivity
import com.selvelix.workout.fit.home.ui.workout.training.TrainingActivity
import com.selvelix.workout.fit.home.ui.workout.trainlist.ActionListActivity
import com.selvelix.workout.fit.home.ui.workout.model.Action
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import app.util.DateUtils

/**
 * A day of Abs Beginner (day 1: Jumping Jacks 25 s, Arm Circles 25 s | Bicycle Crunches x12,
 * Leg Raises x12, Plank 25 s | Cobra Stretch 25 s, Child's Pose 25 s), started from its day list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class TrainingJobsTest {
    @Before
    fun setUp() {
        WorkoutTestSupport.cleanStart()
        // frames come as the clock is advanced, so the animations take their real time
        ShadowChoreographer.setPaused(true)
    }

    /**
     * Kept so a test can stop the day list while training runs and bring it back afterwards.
     */
    private lateinit var list: ActivityController<ActionListActivity>
    /**
     * Kept so a test can recreate the training screen and read the new instance from it.
     */
    private lateinit var session: ActivityController<TrainingActivity>

    private fun startDay(): TrainingActivity {
        list = start(ActionListActivity::class.java, planIntent(1, ActionListActivity::class.java))
        list.get().findViewById<View>(R.id.tvStart).performClick()
        session = next(list.get(), TrainingActivity::class.java)
        return session.get()
    }

    /** 3-2-1-GO: 500 ms delay, 4 s of numbers, GO for 980 ms; then the action runs. */
    private fun countDown() = idle(5_600)

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.ring() = findViewById<CircleProgressBar>(R.id.progress_circular)

    /**
     * Renders the ring's progress through its own formatter, giving the same text the ring draws.
     */
    private fun CircleProgressBar.label() = progressFormatter.format(progress, max).toString()

    /** Taps the action at this index of the day in the end drawer (each group sits under its header row). */
    private fun Activity.pick(index: Int, headersBefore: Int) {
        // Opens the drawer, and the second of idle lets its animation finish while frames are
        // paused.
        findViewById<View>(R.id.ivList).performClick()
        idle(1_000)
        // The adapter position counts the group header rows above the action, so pick(6, 3) taps
        // position 9, the seventh action after three headers.
        findViewById<RecyclerView>(R.id.rvActions).row(index + headersBefore).performClick()
        idle(1_000)
    }

    /** The activity this one started for a result, run until it answers, and its answer handed back. */
    private fun answer(from: Activity, type: Class<out Activity>, act: (Activity) -> Unit) {
        // Fails at once if nothing was started, and the class name check makes sure the requested
        // screen is the expected one.
        val request = checkNotNull(shadowOf(from).nextStartedActivity)
        assertEquals(type.name, request.component?.className)
        val controller = start(type, request)
        val screen = controller.get()
        // Lets the screen's startup work run before act touches its views.
        idle()
        act(screen)
        // The act block must make the screen finish; only then is its result handed back.
        assertTrue(screen.isFinishing)
        controller.pause().stop().destroy()
        // Delivers the screen's result code and intent to the caller as its activity result, after
        // the screen has been torn down.
        shadowOf(from).receiveResult(request, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    /**
     * Reads the records that the training wrote to the app database.
     */
    private fun records() = CompletedTrainingRepository.getInstance(AppDatabase.getInstance(VApp.context).completedTrainingDao())

    @Test
    fun startingADayCountsDownThenRunsTheFirstAction() {
        val training = startDay()
        // 600 ms passes the 500 ms delay, so the first number, 3, is showing with its animation
        // running.
        idle(600)
        assertEquals(View.VISIBLE, training.findViewById<View>(R.id.llReady).visibility)
        assertEquals("3", training.text(R.id.tvCountDown))
        assertNotNull(training.findViewById<View>(R.id.tvCountDown).animation)
        // Four more seconds reach GO; it stays 980 ms, so after the next second the action is on
        // screen.
        idle(4_000)
        assertEquals("GO", training.text(R.id.tvCountDown))
        idle(1_000)
        assertEquals(View.VISIBLE, training.findViewById<View>(R.id.llTrain).visibility)
        assertEquals("Jumping Jacks", training.text(R.id.tvActionName))
        // A timed action's ring max is its 25 s in milliseconds.
        assertEquals(25_000, training.ring().max)
        // 10.5 s into the 25 s action the test expects the label to show 15 (14.5 s left) and
        // progressIndex to be 10.
        idle(10_500)
        assertEquals("1/7 Jumping Jacks", training.text(R.id.tvIndex))
        assertEquals("15", training.ring().label())
        assertEquals(10, training.trainingViewModel!!.progressIndex.value)
    }

    @Test
    fun movingThroughTheDayWithArrowsSoundSwitchAndDrawer() {
        val training = startDay()
        countDown()
        // On the first action there is no previous one, so only the next arrow shows.
        assertEquals(View.INVISIBLE, training.findViewById<View>(R.id.ivPrevious).visibility)
        assertEquals(View.VISIBLE, training.findViewById<View>(R.id.ivNext).visibility)
        // Each arrow move starts a new countdown, so countDown runs before the action name is
        // read.
        training.findViewById<View>(R.id.ivNext).performClick()
        countDown()
        assertEquals("Arm Circles", training.text(R.id.tvActionName))
        training.findViewById<View>(R.id.ivPrevious).performClick()
        countDown()
        assertEquals("Jumping Jacks", training.text(R.id.tvActionName))

        val sound = training.findViewById<ImageView>(R.id.ivSound)
        // Each tap flips the sound setting, and the drawable's resource id shows which state is
        // current.
        sound.performClick()
        assertEquals(R.drawable.ic_sound_off, shadowOf(sound.drawable).createdFromResId)
        sound.performClick()
        assertEquals(R.drawable.ic_sound_on, shadowOf(sound.drawable).createdFromResId)

        // a counted action: 12 reps of 2.5 s, the ring shows the reps left
        training.pick(2, 2)
        assertTrue(!training.findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.END))
        assertEquals("Bicycle Crunches", training.text(R.id.tvActionName))
        countDown()
        // 12 reps × 2,500 ms gives the 30,000 ms max.
        assertEquals(30_000, training.ring().max)
        // After 5.1 s two reps of 2.5 s are done, so 10 of the 12 are left.
        idle(5_100)
        assertEquals("10", training.ring().label())
        assertEquals(View.VISIBLE, training.findViewById<View>(R.id.ivPrevious).visibility)
        // Child's Pose is the last action of the day, so the next arrow is hidden there.
        training.pick(6, 3)
        countDown()
        assertEquals("Child's Pose", training.text(R.id.tvActionName))
        assertEquals(View.INVISIBLE, training.findViewById<View>(R.id.ivNext).visibility)
    }

    @Test
    fun pauseResumesWhereItStoppedAndQuitSavesTheRecord() {
        val training = startDay()
        countDown()
        idle(3_000)
        // A tap on the ring pauses the action and opens PauseOrQuitActivity for a result.
        training.ring().performClick()
        val stoppedAt = training.ring().progress
        answer(training, PauseOrQuitActivity::class.java) {
            assertEquals(listOf("PAUSE", "Jumping Jacks"), listOf(it.text(R.id.tvReason), it.text(R.id.tvAction)))
            idle(2_000)
            // Progress stays the same for 2 s while the pause screen is up.
            assertEquals(stoppedAt, training.ring().progress)
            it.findViewById<View>(R.id.btnResume).performClick()
        }
        idle(2_000)
        // After resume the ring moves on from where it stopped instead of starting over.
        assertTrue(training.ring().progress > stoppedAt)

        // Back opens the same screen, and there the restart button reads QUIT and ends the
        // session.
        training.onBackPressed()
        answer(training, PauseOrQuitActivity::class.java) {
            assertEquals("QUIT", it.text(R.id.btnRestart))
            it.findViewById<View>(R.id.btnRestart).performClick()
        }
        waitFor("the quit") { training.isFinishing }
        // The newest record belongs to plan 1, day 1, even though the day was quit partway.
        assertEquals(listOf(1, 1), records().lastTraining!!.let { listOf(it.planId, it.dayOfPlan) })
    }

    @Test
    fun aScreenMadeAgainGoesOnWithTheSameActionAndRecord() {
        val training = startDay()
        countDown()
        training.findViewById<View>(R.id.ivNext).performClick()
        countDown()
        // 3.1 s into Arm Circles, so some calories are counted before the pause.
        idle(3_100)
        training.ring().performClick()
        idle(100)
        // This record is compared by identity after recreation, and its calories by value.
        val record = training.trainingViewModel!!.completedTraining.value!!
        val cal = record.cal
        // turned while paused: made again with the same view model (frames run at once so it gets its window)
        ShadowChoreographer.setPaused(false)
        // Unpaused frames let the new instance lay out its window during recreate; pausing them
        // again keeps later steps measured.
        session.recreate()
        ShadowChoreographer.setPaused(true)
        val again = session.get()
        assertEquals(1, again.trainingViewModel!!.currentActionIndex.value)
        assertEquals("Arm Circles", again.text(R.id.tvActionName))
        // The record is the same instance, so the view model outlived the old screen.
        assertTrue(record === again.trainingViewModel!!.completedTraining.value)
        // Recreation neither added calories nor reset them.
        assertEquals(cal, record.cal, 1e-9)
        assertTrue(cal > 0)
    }

    @Test
    fun restCountsDownShowsTheNextActionAndReturnsIt() {
        val training = startDay()
        countDown()
        training.findViewById<View>(R.id.ivNext).performClick()
        countDown()
        // after the last warm-up action the rest is a fixed 15 s
        training.findViewById<View>(R.id.ivNext).performClick()
        answer(training, BreakOutActivity::class.java) { rest ->
            val ring = rest.findViewById<CircleProgressBar>(R.id.breakProgress)
            // The 15 s rest in milliseconds.
            assertEquals(15_000, ring.max)
            assertEquals(listOf("Bicycle Crunches", "x12"), listOf(rest.text(R.id.tvNextAction), rest.text(R.id.tvNextActionCount)))
            // 15 − 5.05 leaves 9.95 s, and the counter is expected to read 9.
            idle(5_050)
            assertEquals("9", rest.text(R.id.countTv2))
            // two extensions at most, each 30 s; what was rested before and after the first still counts
            var rested = ring.progress
            rest.findViewById<View>(R.id.tvPlus).performClick()
            idle(2_000)
            rested += ring.progress
            repeat(2) { rest.findViewById<View>(R.id.tvPlus).performClick() }
            // The rest can reach at most 15 + 30 + 30 = 75 s, so the third tap adds nothing and
            // the max is that total less the time already rested.
            assertEquals(75_000 - rested, ring.max)
            // Once an ad is reported shown, the rest screen swaps to its ad layout.
            NativeAdHelper.notifyAdShown(rest)
            idle()
            assertEquals(View.VISIBLE, rest.findViewById<View>(R.id.hadAdRoot).visibility)
            assertEquals(View.GONE, rest.findViewById<View>(R.id.noAdRoot).visibility)
            // Tapping the progress area opens the intro of the coming action.
            rest.findViewById<View>(R.id.clProgress).performClick()
            assertEquals(ActionIntroActivity::class.java.name, shadowOf(rest).nextStartedActivity.component?.className)
            // a section header is no action: the next action stays
            rest.pick(0, 0)
            assertEquals("Bicycle Crunches", rest.text(R.id.tvNextAction))
            // Position 5: the fourth action, Leg Raises, after two headers.
            rest.pick(3, 2)
            assertEquals("Leg Raises", rest.text(R.id.tvNextAction))
            // Skip ends the rest and hands back the chosen action.
            rest.findViewById<View>(R.id.tvSkip).performClick()
        }
        idle()
        // Leg Raises is index 3 of the day, so training goes on there.
        assertEquals(3, training.trainingViewModel!!.currentActionIndex.value)
        assertEquals("Leg Raises", training.text(R.id.tvActionName))
    }

    @Test
    fun finishingTheDaySavesTheRecordAndShowsIt() {
        // An older record for plan 5, day 7, so lastTraining must be the one this day writes.
        records().addCompleteTraining(CompletedTraining(5, 7))
        val training = startDay()
        // Jumps straight to the last action, so the day ends after a single 25 s action.
        training.pick(6, 3)
        countDown()
        // 25.1 s runs that action out, and finishing starts the summary screen.
        idle(25_100)
        waitFor("the summary") { shadowOf(training).peekNextStartedActivity() != null }
        val record = records().lastTraining!!
        // Only the one action actually done is counted.
        assertEquals(listOf(1, 1, 1), listOf(record.planId, record.dayOfPlan, record.actionCount))
        // 25 s at 0.05 kcal a second gives 1.25 kcal.
        assertEquals(1.25, record.cal, 1e-9)
        assertEquals(DateUtils.toDayTimestamp(null), record.completedTimestamp)
        // Plan 1's day status and the total day count both reach 1.
        assertEquals(listOf(1, 1), listOf(PrefsStore.getDayStatus(1), PrefsStore.getTotalDay()))

        answer(training, FinishTrainActivity::class.java) { finish ->
            waitFor("the record") { finish.text(R.id.tvDay) == "Day 1" }
            // Time, calories and action count each read 1.
            assertEquals(listOf("1", "1", "1"), listOf(R.id.tvTime, R.id.tvCal, R.id.tvAction).map { finish.text(it) })
            waitFor("today marked") {
                DailyTrainingGoalRepository.getInstance(AppDatabase.getInstance(VApp.context).dailyTrainingGoalDao())
                    .getDailyGoalByDate(0, Long.MAX_VALUE).isNotEmpty()
            }
            finish.findViewById<RadioButton>(R.id.rbEasy).performClick()
            finish.findViewById<View>(R.id.btnAgain).performClick()
        }
        // The test expects the stored feeling to stay at −1 although Easy was tapped before Again.
        assertEquals(-1, PrefsStore.getFeeling())
        // again: the same day from its first action
        assertEquals(0, training.trainingViewModel!!.currentActionIndex.value)
        assertEquals("Jumping Jacks", training.text(R.id.tvActionName))
    }

    @Test
    fun workoutPageAndDayListShowTheNewProgress() {
        val training = startDay()
        // Stopped as it would be behind the training screen, so restart later makes it show the
        // new progress.
        list.pause().stop()
        training.pick(6, 3)
        countDown()
        idle(25_100)
        waitFor("the summary") { shadowOf(training).peekNextStartedActivity() != null }
        // Done ends the session, unlike Again, which restarts the day.
        answer(training, FinishTrainActivity::class.java) { it.findViewById<View>(R.id.btnDone).performClick() }
        assertTrue(training.isFinishing)

        // Back in front, the list shows the day after the finished one.
        list.restart().start().resume()
        idle()
        assertEquals("Day 2", list.get().text(R.id.tvDate))
        list.get().findViewById<View>(R.id.tvStart).performClick()
        val intent = shadowOf(list.get()).nextStartedActivity
        assertEquals(2, intent.getIntExtra("KEY_DAY_OF_PLAN", -1))
        // The started intent carries day 2's warm-up actions, identified by file name.
        assertEquals(listOf("3", "4"), intent.getBundleExtra("Bundle")!!.getParcelable<Action>("Action")!!.warmActions.map { it.filename })

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle(100)
        // Row 0 is the page header, so row 1 holds the abs cards; one of its three days is done.
        val card = main.findViewById<RecyclerView>(R.id.workoutRV).row(1).findViewById<RecyclerView>(R.id.itemRV).row(0)
        assertEquals("1/3", card.findViewById<TextView>(R.id.tvProgress).text.toString())
    }
}
