/*
 * Shows a workout plan list in a RecyclerView, with a header added through HeaderAndFooterWrapper
 * that holds either a set-goal prompt or a weekly progress panel. The content comes from
 * WorkoutViewModel LiveData. setData rebuilds the adapter, the wrapper and all four observers. It
 * runs once from onActivityCreated and again on each later onResume, so coming back to the
 * fragment reloads everything. goalSetStatus picks which header panel is shown and, once a goal
 * exists, asks the view model for the week days, which then arrive through weeklyDate. Both header
 * buttons open the goal dialog; confirming it saves the goal count, sets goalSetStatus to true and
 * asks MainActivity to refresh its report.
 */
package com.selvelix.workout.fit.home.ui.workout

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selvelix.workout.fit.home.MainActivity
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.adapter.workout.WorkOutAdapter
import com.selvelix.workout.fit.home.data.CompletedTraining
import com.selvelix.workout.fit.home.data.DailyTrainingGoal
import com.selvelix.workout.fit.home.ui.base.BaseDialogFragment
import com.selvelix.workout.fit.home.ui.base.FragmentSupport
import com.selvelix.workout.fit.home.ui.workout.model.TrainingPlanModel
import com.selvelix.workout.fit.home.ui.workout.setgoal.SetGoalDialogFragment
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper
import app.util.PrefsStore
import app.util.LogUtils

class WorkoutFragment : FragmentSupport(), View.OnClickListener {

    /**
     * Scoped to this fragment in onCreateView, so the same instance and its LiveData outlast each
     * setData rebuild.
     */
    private var workoutViewModel: WorkoutViewModel? = null

    private var workoutAdapter: WorkOutAdapter? = null

    /**
     * Rebuilt on every setData; it puts headerView at position 0 ahead of the plan rows.
     */
    private var mHeaderAndFooterWrapper: HeaderAndFooterWrapper<List<TrainingPlanModel>>? = null

    private var headerView: View? = null

    /**
     * Skips the first onResume, because onActivityCreated has already called setData.
     */
    private var isFirst = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        workoutViewModel = ViewModelProviders.of(this).get(WorkoutViewModel::class.java)
        return inflater.inflate(R.layout.fragment_workout, container, false)
    }

    private fun setData() {
        // Cleared so the header is inflated again and added to the new wrapper the first time
        // goalSetStatus emits.
        headerView = null
        workoutViewModel?.getLastTraining()


        workoutAdapter = WorkOutAdapter(requireContext(), R.layout.item_workout, ArrayList())
        mHeaderAndFooterWrapper = HeaderAndFooterWrapper(workoutAdapter)
        val recyclerView: RecyclerView = requireView().findViewById(R.id.workoutRV)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The observers of the last setData go, so each change runs the four below once.
        workoutViewModel?.goalSetStatus?.removeObservers(viewLifecycleOwner)
        workoutViewModel?.weeklyDate?.removeObservers(viewLifecycleOwner)
        workoutViewModel?.completedTraining?.removeObservers(viewLifecycleOwner)
        workoutViewModel?.dataList?.removeObservers(viewLifecycleOwner)
        workoutViewModel?.goalSetStatus?.observe(viewLifecycleOwner, Observer {
            // The header is inflated only once per setData; later emissions only switch which
            // panel is visible.
            if (headerView == null) {
                headerView =
                    LayoutInflater.from(context).inflate(R.layout.header_workout, null)
                headerView?.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                mHeaderAndFooterWrapper?.addHeaderView(headerView)
                LogUtils.logHeaderShown()
                mHeaderAndFooterWrapper?.notifyDataSetChanged()
                headerView?.findViewById<AppCompatTextView>(R.id.setGoalTv)?.setOnClickListener(this)
                headerView?.findViewById<ImageButton>(R.id.btnEdit)?.setOnClickListener(this)
            }
            // Any value other than false, null included, counts as a goal being set, so the weekly
            // panel shows and the week days are requested.
            if (it != false) {
                headerView?.findViewById<View>(R.id.setGoalLayout)?.visibility = View.GONE
                headerView?.findViewById<View>(R.id.weeklyLayout)?.visibility = View.VISIBLE
                workoutViewModel?.getWeekDay()
            } else {
                headerView?.findViewById<View>(R.id.setGoalLayout)?.visibility = View.VISIBLE
                headerView?.findViewById<View>(R.id.weeklyLayout)?.visibility = View.GONE
            }


        })
        workoutViewModel?.weeklyDate?.observe(viewLifecycleOwner, Observer<Map<Int, DailyTrainingGoal>> {
            headerView?.findViewById<View>(R.id.weeklyLayout)?.visibility =
                if (workoutViewModel?.goalSetStatus?.value != false) View.VISIBLE else View.GONE
            val dayTvIds =
                arrayOf(
                    R.id.weekDay1,
                    R.id.weekDay2,
                    R.id.weekDay3,
                    R.id.weekDay4,
                    R.id.weekDay5,
                    R.id.weekDay6,
                    R.id.weekDay7,
                )
            headerView?.findViewById<TextView>(R.id.goalTipsTv)?.text =
                getString(R.string.goal_tips_title_1, it.size, PrefsStore.getGoalNum())
            // Map keys are days 1 to 7, and index i = day - 1 selects both the TextView id and the
            // weeklyDateStr entry.
            for (i in 0..6) {
                val day = i + 1
                // A day that has an entry loses its text and gets the selected_1 background if it
                // is dayOfWeek, otherwise selected_0. A day without an entry shows its date string
                // and keeps whatever background it already had.
                if (it.containsKey(day)) {
                    headerView?.findViewById<TextView>(dayTvIds[i])?.setBackgroundResource(
                        if (day == workoutViewModel?.dayOfWeek) R.drawable.date_bg_selected_1
                        else R.drawable.date_bg_selected_0)
                    headerView?.findViewById<TextView>(dayTvIds[i])?.text = ""
                } else {
                    headerView?.findViewById<TextView>(dayTvIds[i])?.text =
                        workoutViewModel?.weeklyDateStr?.get(i)
                }
            }
        })

        workoutViewModel?.completedTraining?.observe(viewLifecycleOwner, Observer<CompletedTraining> {
            // The refresh happens only when the wrapper holds exactly five items, meaning the
            // header at position 0 plus four rows; it then redraws positions 1 to 4, leaving the
            // header alone.
            if (mHeaderAndFooterWrapper?.itemCount == 5) {
                LogUtils.logHeaderShown()
                mHeaderAndFooterWrapper?.notifyItemRangeChanged(1, 4)
            }
        })
        val workoutRV = requireView().findViewById<RecyclerView>(R.id.workoutRV)
        // The adapter is attached after the observers are registered, and LiveData delivers any
        // current value to them once the view lifecycle is active.
        workoutRV.adapter = mHeaderAndFooterWrapper
        workoutViewModel?.dataList?.observe(viewLifecycleOwner, Observer<List<List<TrainingPlanModel>>> {
            workoutAdapter?.setData(it)
            // The wrapper is notified rather than the inner adapter, because the header shifts
            // every row position by one.
            mHeaderAndFooterWrapper?.notifyDataSetChanged()
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setData()
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.setGoalTv -> {
                SetGoalDialogFragment()
                    .setDialogActionListener(onDialogActionListener)
                    .setGravity(Gravity.BOTTOM)
                    .show(childFragmentManager)
            }
            // The edit button opens the same goal dialog as the set-goal text.
            R.id.btnEdit -> {
                SetGoalDialogFragment()
                    .setDialogActionListener(onDialogActionListener)
                    .setGravity(Gravity.BOTTOM)
                    .show(childFragmentManager)
            }
        }
    }


    override fun onResume() {
        super.onResume()
        if (isFirst) {
            isFirst = false
            return
        }
        setData()
    }

    private val onDialogActionListener = object : BaseDialogFragment.DialogActionListener {
        override fun onAction(type: Int, data: Any?) {
            // Only the dialog's right-hand action is handled, and its data is taken as the chosen
            // goal count.
            if (type == R.id.tv_right_dialog) {
                PrefsStore.setGoalNum(data as Int)
                // Setting this to true makes the goalSetStatus observer hide the prompt, show the
                // weekly panel and request the week days.
                workoutViewModel?.goalSetStatus?.value = true
                (activity as MainActivity).refreshReport()
            }
        }
    }
}
