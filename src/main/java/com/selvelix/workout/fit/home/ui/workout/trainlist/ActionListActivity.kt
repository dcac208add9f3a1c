/*
 * Shows one day of a training plan that arrives by intent. The screen has a collapsing header with
 * the plan's title and image, a day label, minutes, calories, a progress ring, and a list of the
 * day's warm-up, training and stretching exercises. Data flows through three LiveData values in
 * the view model, and each observer feeds the next. The plan yields the stored count of completed
 * days, that count picks the day's action, and the action fills the adapter. The start button
 * hands the current action and plan id to the workout screen, and an options item resets stored
 * progress to zero after the user confirms.
 */
package com.selvelix.workout.fit.home.ui.workout.trainlist

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AdBanner
import app.util.LogUtils
import app.util.TrainingActions
import com.dinuscxj.progressbar.CircleProgressBar
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.adapter.workout.ActionListAdapter
import com.selvelix.workout.fit.home.ui.base.ActivitySupport
import com.selvelix.workout.fit.home.ui.base.BaseDialogFragment
import com.selvelix.workout.fit.home.ui.workout.model.Action
import com.selvelix.workout.fit.home.ui.workout.model.BasicAction
import com.selvelix.workout.fit.home.ui.workout.model.RelaxAction
import com.selvelix.workout.fit.home.ui.workout.model.TrainingPlanModel
import com.selvelix.workout.fit.home.ui.workout.model.TrainningAction
import com.selvelix.workout.fit.home.ui.workout.model.WarmAction
import com.selvelix.workout.fit.home.ui.workout.training.TrainingActivity
import com.selvelix.workout.fit.home.view.FontTextView

class ActionListActivity : ActivitySupport() {

    private var actionListViewModel: ActionListViewModel? = null
    /**
     * Starts empty and only receives grouped exercise lists from the currentAction observer.
     */
    private var actionListAdapter: ActionListAdapter? = null

    /**
     * Finishing this screen also releases the ad banner, and that includes the early exit when no
     * plan arrived.
     */
    override fun finish() {
        super.finish()
        AdBanner.releaseAd()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_action_list)
        findViewById<Toolbar>(R.id.toolbar).navigationIcon = getDrawable(R.drawable.ic_back_start)
        // The view model is scoped to this activity, so its LiveData values survive configuration
        // changes.
        actionListViewModel = ViewModelProviders.of(this).get(
            ActionListViewModel::class.java
        )
        actionListAdapter =
            ActionListAdapter(
                this,
                R.layout.item_protype_action_item,
                ArrayList()
            )
        findViewById<RecyclerView>(R.id.trainRV).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.trainRV).adapter = actionListAdapter

        // Observers are registered before the plan is set near the end of onCreate. LiveData
        // delivers that value once the activity is started, and it then drives the progress and
        // action observers in turn.
        actionListViewModel?.trainingPlanModel?.observe(
            this,
            Observer<TrainingPlanModel> { plan ->
                findViewById<FrameLayout>(R.id.toolbar_layout).setBackgroundResource(
                    TrainingActions.getPlanSecondDrawable(plan)
                )
                findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout).isTitleEnabled =
                    false
                // For example, category "Abs" and level "Beginner" give the title "Abs Beginner".
                findViewById<Toolbar>(R.id.toolbar).title =
                    "" + plan.category + " " + plan.levelName
                findViewById<Toolbar>(R.id.toolbar).setTitleTextAppearance(
                    this,
                    R.style.TextAppearance_WorkoutTitleStyle
                )
                // Registering the toolbar as the action bar makes the menu built in
                // onPrepareOptionsMenu appear on it.
                setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

                // The ring's maximum is the plan's total number of days.
                findViewById<CircleProgressBar>(R.id.progress_circular).max =
                    plan.days

                // Reads the stored completed-day count for this plan, and setting it runs the
                // progress observer.
                actionListViewModel?.currentProgress?.value =
                    TrainingActions.getDayStatus(
                        plan.planId
                    )
            })

        actionListViewModel?.currentProgress?.observe(
            this,
            Observer<Int> { completedDays ->
                val dayNumber = completedDays + 1

                // The reset item is offered only once at least one day is done.
                // invalidateOptionsMenu reruns onPrepareOptionsMenu, which applies the same rule.
                findViewById<Toolbar>(R.id.toolbar).menu.getItem(0).isVisible =
                    completedDays != 0
                invalidateOptionsMenu()
                findViewById<FontTextView>(R.id.tvDate).text = getString(
                    R.string.day_of,
                    dayNumber
                )
                // Minutes and calories are looked up by the completed count, which is the same
                // index used to pick the action below.
                findViewById<FontTextView>(R.id.tvTime).text =
                    getString(
                        R.string.d_minutes,
                        actionListViewModel?.trainingPlanModel?.value?.getAllTimeByDay(
                            completedDays
                        )
                    )
                findViewById<TextView>(R.id.tvKCal).text =
                    getString(
                        R.string.d_kcal,
                        actionListViewModel?.trainingPlanModel?.value?.getAllCalByDay(
                            completedDays
                        )
                    )
                // The formatter turns the ring's progress and max into its centre label.
                findViewById<CircleProgressBar>(R.id.progress_circular).setProgressFormatter(
                    DayProgressFormatter(
                        this
                    )
                )
                findViewById<CircleProgressBar>(R.id.progress_circular).progress =
                    dayNumber
                // The completed count is used as the index into the plan's actions. Once every day
                // is done there is no day left: no action, an empty list.
                actionListViewModel?.currentAction?.value =
                    actionListViewModel?.trainingPlanModel?.value?.actions?.getOrNull(completedDays)
            })

        actionListViewModel?.currentAction?.observe(
            this,
            Observer<Action> { action ->
                val actionGroups: MutableList<List<BasicAction>> =
                    ArrayList()
                // Each exercise is tagged in place with its section's type and name before
                // grouping. These are the same instances held in currentAction, which the start
                // button later parcels.
                if (action != null) {
                    action.warmActions?.forEach { basicAction: BasicAction ->
                        basicAction.actionType =
                            BasicAction.getWarmUpType()
                        basicAction.actionTypeName =
                            BasicAction.getWarmUpTypeName()
                    }
                }
                if (action != null) {
                    action.trainningActions?.forEach { trainningAction: TrainningAction ->
                        trainningAction.actionType =
                            BasicAction.getTrainingType()
                        trainningAction.actionTypeName =
                            BasicAction.getTrainingTypeName()
                    }
                }
                if (action != null) {
                    action.relaxActions?.forEach { relaxAction: RelaxAction ->
                        relaxAction.actionType =
                            BasicAction.getStretchingType()
                        relaxAction.actionTypeName =
                            BasicAction.getStretchingTypeName()
                    }
                }
                // Groups are added in warm-up, training, stretching order. A null section is
                // skipped rather than added empty, so the adapter may receive fewer than three
                // groups.
                if (action != null) {
                    action.warmActions?.let {
                        actionGroups.add(
                            it
                        )
                    }
                }
                if (action != null) {
                    action.trainningActions?.let {
                        actionGroups.add(
                            it
                        )
                    }
                }
                if (action != null) {
                    action.relaxActions?.let {
                        actionGroups.add(
                            it
                        )
                    }
                }
                actionListAdapter?.setData(actionGroups)
            })

        // The plan travels as a parcelable keyed by TrainingPlanModel's simple class name, inside
        // a bundle keyed by Bundle's simple class name. The sender has to use these same keys.
        actionListViewModel?.trainingPlanModel?.value =
            intent.getBundleExtra(
                Bundle::class.java.simpleName
            )?.getParcelable(TrainingPlanModel::class.java.simpleName)
        val plan =
            actionListViewModel?.trainingPlanModel?.value
        // Without a plan there is nothing to show, so the screen closes before the start button is
        // wired.
        if (plan == null) {
            finish()
            return
        }
        // Passes the workout screen the current action, the next day number read from stored
        // status, and the plan id.
        findViewById<FontTextView>(R.id.tvStart).setOnClickListener { view ->
            val intent = Intent()
            intent.setClass(
                this,
                TrainingActivity::class.java
            )
            val bundle = Bundle()
            bundle.putParcelable(
                Action::class.java
                    .simpleName,
                actionListViewModel?.currentAction?.value
            )
            intent.putExtra(Bundle::class.java.simpleName, bundle)
            intent.putExtra(
                "KEY_DAY_OF_PLAN",
                TrainingActions.getNextDayStatus(
                    actionListViewModel?.trainingPlanModel?.value?.planId
                        ?: 1
                )
            )
            intent.putExtra(
                "KEY_ID_OF_PLAN",
                actionListViewModel?.trainingPlanModel?.value?.planId
            )
            intent.putExtra(
                Bundle::class.java.simpleName,
                bundle
            )
            startActivity(intent)
            // The banner is released as soon as the workout screen has been launched.
            AdBanner.releaseAd()
        }
    }

    /**
     * Back from a workout the stored progress has moved on, so the day shown (and started next) is
     * read again.
     */
    override fun onRestart() {
        super.onRestart()
        actionListViewModel?.trainingPlanModel?.value?.let {
            actionListViewModel?.currentProgress?.value = TrainingActions.getDayStatus(it.planId)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        LogUtils.logMenuItem(item)
        if (item.itemId == R.id.testAction) {
            // The reset runs only on Continue. It sets both the stored status and the progress
            // LiveData to 0, and the progress observer then shows day 1, hides this item and
            // selects the first action.
            ResetProgressDialog()
                .setDialogActionListener(object : BaseDialogFragment.DialogActionListener {
                    override fun onAction(id: Int, data: Any?) {
                        if (id == R.id.tvContinue) {
                            if (actionListViewModel?.trainingPlanModel?.value != null) {
                                TrainingActions.setDayStatus(
                                    actionListViewModel?.trainingPlanModel?.value!!.planId,
                                    0
                                )
                                actionListViewModel?.currentProgress?.value = 0
                            }
                        }
                    }
                })
                .setGravity(Gravity.CENTER)
                .setMargin(40)
                .show(supportFragmentManager)
        } else {
            // Any other item closes the screen.
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The menu is inflated here on each prepare. Item 0 is hidden only when progress is exactly 0,
     * so a still-unset (null) progress compares unequal and leaves it visible. Returning true
     * keeps the menu displayed.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.trained, menu)
        menu?.getItem(0)?.let {
            it.isVisible = actionListViewModel?.currentProgress?.value != 0
        }
        return true
    }
}
