/*
 * Checks the workout page in MainActivity, the weekly goal dialog, the plan and stretching day
 * lists and the exercise intro under Robolectric, each test after cleanStart. Tests click views,
 * read texts and drawables, and check the stored state through PrefsStore and the daily goal
 * repository. Started activities are mostly read from the shadow's queue rather than run, except
 * the day lists and the intro, which are launched. Each call to workoutPage builds a new
 * MainActivity, so a later call sees state stored after the earlier one.
 */
package com.selvelix.workout.fit.home.ui.workout

import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.util.PrefsStore
import com.dinuscxj.progressbar.CircleProgressBar
import com.selvelix.workout.fit.home.MainActivity
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.VApp
import com.selvelix.workout.fit.home.data.AppDatabase
import com.selvelix.workout.fit.home.data.DailyTrainingGoalRepository
import com.selvelix.workout.fit.home.ui.workout.WorkoutTestSupport.idle
import com.selvelix.workout.fit.home.ui.workout.WorkoutTestSupport.next
import com.selvelix.workout.fit.home.ui.workout.WorkoutTestSupport.planIntent
import com.selvelix.workout.fit.home.ui.workout.WorkoutTestSupport.row
import com.selvelix.workout.fit.home.ui.workout.WorkoutTestSupport.start
import com.selvelix.workout.fit.home.ui.workout.WorkoutTestSupport.waitFor
import com.selvelix.workout.fit.home.ui.workout.actionintro.ActionIntroActivity
import com.selvelix.workout.fit.home.ui.workout.model.Action
import com.selvelix.workout.fit.home.ui.workout.setgoal.SetGoalDialogFragment
import com.selvelix.workout.fit.home.ui.workout.training.TrainingActivity
import com.selvelix.workout.fit.home.ui.workout.trainlist.ActionListActivity
import com.selvelix.workout.fit.home.ui.workout.trainlist.ResetProgressDialog
import com.selvelix.workout.fit.home.ui.workout.trainlist.StretchingListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar

/** The WORKOUT page, the weekly goal, the plan day lists and the exercise intro. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class WorkoutPageJobsTest {
    @Before
    fun setUp() = WorkoutTestSupport.cleanStart()

    private fun workoutPage(): Pair<MainActivity, RecyclerView> {
        // setup takes the activity to resumed, and idle lets queued work fill the page.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        return main to main.findViewById(R.id.workoutRV)
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun workoutPageShowsTheFourRowsOfPlanCardsAndTheWeek() {
        // A var, so rv can later point at a page built after the goal is stored.
        var (_, rv) = workoutPage()
        // With no goal set, the header offers the set-goal layout.
        assertEquals(View.VISIBLE, rv.row(0).findViewById<View>(R.id.setGoalLayout).visibility)
        // Row 0 is the header, and rows 1 to 4 are the plan groups.
        assertEquals(listOf("ABS WORKOUT", "BUTTOCKS WORKOUT", "BODY WORKOUT", "STRETCHING WORKOUT"),
            (1..4).map { rv.row(it).text(R.id.title) })
        val plan = VApp.planSparseArray.get(1)
        val card = rv.row(1).findViewById<RecyclerView>(R.id.itemRV).row(0)
        // The calorie text is computed from plan 1 itself, and the progress reads 0/3 because no
        // day is done.
        assertEquals(listOf("ABS", "Beginner", "3 days", "${plan.getAllCal()} kcal", "0/3"),
            listOf(R.id.title, R.id.level, R.id.time, R.id.cal, R.id.tvProgress).map { card.text(it) })
        assertEquals(2131230991, shadowOf(card.findViewById<ImageView>(R.id.imageView).drawable).createdFromResId)
        val stretching = rv.row(4).findViewById<RecyclerView>(R.id.itemRV).row(0)
        assertEquals("${VApp.planSparseArray.get(10).getAllTimeMin()} Min", stretching.text(R.id.time))
        // Stretching cards show minutes and hide the progress text.
        assertEquals(View.GONE, stretching.findViewById<View>(R.id.tvProgress).visibility)

        // with a goal, the header shows this week: trained days against the goal, today apart
        PrefsStore.setGoalNum(4)
        // Records today as a trained day, so with a goal of 4 the header reads 1/4.
        DailyTrainingGoalRepository.getInstance(AppDatabase.getInstance(VApp.context).dailyTrainingGoalDao()).addDailyGoal()
        rv = workoutPage().second
        val header = rv.row(0)
        waitFor("the week") { header.text(R.id.goalTipsTv) == "1/4" }
        assertEquals(View.VISIBLE, header.findViewById<View>(R.id.weeklyLayout).visibility)
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so cells[today − 1] is today in a
        // Sunday-first row.
        val today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        val cells = listOf(R.id.weekDay1, R.id.weekDay2, R.id.weekDay3, R.id.weekDay4, R.id.weekDay5, R.id.weekDay6, R.id.weekDay7)
            .map { header.findViewById<TextView>(it) }
        assertEquals("", cells[today - 1].text.toString())
        assertEquals(R.drawable.date_bg_selected_1, shadowOf(cells[today - 1].background).createdFromResId)
        // Takes the first cell, or the second when today is Sunday, so the cell checked is never
        // today's; it shows a two-character day number.
        val other = cells[if (today == 1) 1 else 0]
        assertEquals(2, other.text.length)
    }

    @Test
    fun weeklyGoalIsChosenInTheDialogAndCancelChangesNothing() {
        val (main, rv) = workoutPage()
        // The dialog is looked up in this fragment's child fragment manager.
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<WorkoutFragment>().single()
        fun openDialog(button: Int): SetGoalDialogFragment {
            rv.row(0).findViewById<View>(button).performClick()
            idle()
            // last() takes the newest dialog when the dialog has been opened more than once.
            return fragment.childFragmentManager.fragments.filterIsInstance<SetGoalDialogFragment>().last()
        }
        var dialog = openDialog(R.id.setGoalTv)
        // With no goal stored, the third option is checked by default.
        assertEquals(true, dialog.requireView().findViewById<RadioButton>(R.id.rb3).isChecked)
        dialog.requireView().findViewById<View>(R.id.rb6).performClick()
        // The left button cancels, so the goal stays 0 and the set-goal layout stays.
        dialog.requireView().findViewById<View>(R.id.tv_left_dialog).performClick()
        idle()
        assertEquals(0, PrefsStore.getGoalNum())
        assertEquals(View.VISIBLE, rv.row(0).findViewById<View>(R.id.setGoalLayout).visibility)

        dialog = openDialog(R.id.setGoalTv)
        dialog.requireView().findViewById<View>(R.id.rb5).performClick()
        // The right button confirms the choice of 5.
        dialog.requireView().findViewById<View>(R.id.tv_right_dialog).performClick()
        // 0/5, since nothing has been trained this week.
        waitFor("the week") { rv.row(0).text(R.id.goalTipsTv) == "0/5" }
        assertEquals(5, PrefsStore.getGoalNum())
        assertEquals(View.GONE, rv.row(0).findViewById<View>(R.id.setGoalLayout).visibility)
        assertEquals(View.VISIBLE, rv.row(0).findViewById<View>(R.id.weeklyLayout).visibility)
        // the edit button opens it again on the stored goal
        dialog = openDialog(R.id.btnEdit)
        assertEquals(true, dialog.requireView().findViewById<RadioButton>(R.id.rb5).isChecked)
    }

    @Test
    fun planDayListShowsTheCurrentDayResetsAndStarts() {
        // With one day done, the list opens on Day 2 and the ring reads 2/3.
        PrefsStore.setDayStatus(1, 1)
        val list = start(ActionListActivity::class.java, planIntent(1, ActionListActivity::class.java)).get()
        idle()
        val plan = VApp.planSparseArray.get(1)
        val toolbar = list.findViewById<Toolbar>(R.id.toolbar)
        assertEquals("ABS Beginner", toolbar.title.toString())
        val ring = list.findViewById<CircleProgressBar>(R.id.progress_circular)
        assertEquals("2/3", ring.progressFormatter.format(ring.progress, ring.max).toString())
        val root = list.window.decorView
        // Day index 1 is Day 2, because the plan's day index starts at 0.
        assertEquals(listOf("Day 2", "${plan.getAllTimeByDay(1)} min", "${plan.getAllCalByDay(1)} kcal"),
            listOf(R.id.tvDate, R.id.tvTime, R.id.tvKCal).map { root.text(it) })
        val groups = list.findViewById<RecyclerView>(R.id.trainRV)
        assertEquals(listOf("WARM_UP", "TRAINING", "STRETCHING"), (0..2).map { groups.row(it).text(R.id.title) })
        val warmUp = groups.row(0).findViewById<RecyclerView>(R.id.itemRV).row(0)
        assertEquals(listOf("High Knees", "25s"), listOf(warmUp.text(R.id.action_name), warmUp.text(R.id.repeat_time)))
        // The second training action has a count, shown as x14, instead of a time.
        val training = groups.row(1).findViewById<RecyclerView>(R.id.itemRV).row(1)
        assertEquals(listOf("Russian Twists", "x14"), listOf(training.text(R.id.action_name), training.text(R.id.repeat_time)))

        // reset (offered since progress is not 0) asks first, then goes back to day 1
        assertEquals(true, toolbar.menu.findItem(R.id.testAction).isVisible)
        // The menu item opens ResetProgressDialog.
        shadowOf(list).clickMenuItem(R.id.testAction)
        idle()
        val reset = list.supportFragmentManager.fragments.filterIsInstance<ResetProgressDialog>().single()
        // Continue confirms the reset, setting plan 1's day status to 0.
        reset.requireView().findViewById<View>(R.id.tvContinue).performClick()
        idle()
        assertEquals(0, PrefsStore.getDayStatus(1))
        assertEquals("Day 1", root.text(R.id.tvDate))

        list.findViewById<View>(R.id.tvStart).performClick()
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(TrainingActivity::class.java.name, intent.component?.className)
        assertEquals(listOf(1, 1), listOf(intent.getIntExtra("KEY_ID_OF_PLAN", -1), intent.getIntExtra("KEY_DAY_OF_PLAN", -1)))
        val day = intent.getBundleExtra("Bundle")!!.getParcelable<Action>("Action")!!
        // After the reset, start sends day index 0's warm-up actions.
        assertEquals(plan.actions[0].warmActions.map { it.filename }, day.warmActions.map { it.filename })
    }

    @Test
    fun stretchingListShowsItsSingleDayAndStartsIt() {
        val list = start(StretchingListActivity::class.java, planIntent(10, StretchingListActivity::class.java)).get()
        idle()
        assertEquals("STRETCHING Full Body", list.findViewById<Toolbar>(R.id.toolbar).title.toString())
        val root = list.window.decorView
        // 6 stretches of 30 s at 0.05 kcal a second
        assertEquals(listOf("9 kcal", "3 min"), listOf(root.text(R.id.tvKCal), root.text(R.id.tvTime)))
        val rows = list.findViewById<RecyclerView>(R.id.trainRV)
        // A single day with no group headers, so there is one row per stretch.
        assertEquals(6, rows.adapter!!.itemCount)
        assertEquals(listOf("Cobra Stretch", "30s"), listOf(rows.row(0).text(R.id.action_name), rows.row(0).text(R.id.repeat_time)))

        list.findViewById<View>(R.id.tvStart).performClick()
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(TrainingActivity::class.java.name, intent.component?.className)
        // The stretching plan is id 10, and its only day is day 1.
        assertEquals(listOf(10, 1), listOf(intent.getIntExtra("KEY_ID_OF_PLAN", -1), intent.getIntExtra("KEY_DAY_OF_PLAN", -1)))
    }

    @Test
    fun actionRowOpensTheExerciseIntro() {
        val list = start(ActionListActivity::class.java, planIntent(1, ActionListActivity::class.java)).get()
        idle()
        // The second warm-up row is Arm Circles.
        list.findViewById<RecyclerView>(R.id.trainRV).row(0).findViewById<RecyclerView>(R.id.itemRV).row(1).performClick()
        val intro = next(list, ActionIntroActivity::class.java).get()
        idle()
        assertEquals("Arm Circles", intro.findViewById<Toolbar>(R.id.toolbar).title.toString())
        // The intro text is expected to be entry 1 of action_intro_array.
        assertEquals(RuntimeEnvironment.getApplication().resources.getStringArray(R.array.action_intro_array)[1],
            intro.findViewById<TextView>(R.id.tvIntro).text.toString())
    }

    @Test
    fun cardTapsWaitUntilTheAppIsReady() {
        val (main, rv) = workoutPage()
        val absCard = rv.row(1).findViewById<RecyclerView>(R.id.itemRV).row(0)
        // With hasGif false the tap starts nothing; once it is true the same tap opens the day
        // list.
        VApp.hasGif = false
        absCard.performClick()
        assertNull(shadowOf(main).nextStartedActivity)
        VApp.hasGif = true
        absCard.performClick()
        assertEquals(ActionListActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        // Row 4 holds the stretching card, which opens StretchingListActivity instead.
        rv.row(4).findViewById<RecyclerView>(R.id.itemRV).row(0).performClick()
        assertEquals(StretchingListActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }
}
