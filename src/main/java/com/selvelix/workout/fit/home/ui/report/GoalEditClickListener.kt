/*
 * Shows the goal dialog and, on its confirm action, saves the picked goal count, asks the
 * statistics view model to reload its weekly goal data, then has the parent report fragment
 * refresh home.
 */
package com.selvelix.workout.fit.home.ui.report

import android.view.Gravity
import android.view.View

import app.util.PrefsStore

import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.ui.base.BaseDialogFragment
import com.selvelix.workout.fit.home.ui.workout.setgoal.SetGoalDialogFragment

/**
 * Opens the goal dialog at the bottom of the screen. Action ids other than tv_right_dialog are
 * ignored.
 */
class GoalEditClickListener(private val fragment: StatisticsFragment): View.OnClickListener {
    override fun onClick(view: View?) {
        SetGoalDialogFragment()
            .setDialogActionListener(object : BaseDialogFragment.DialogActionListener {
                override fun onAction(id: Int, data: Any?) {
                    if (id == R.id.tv_right_dialog) {
                        // The goal is stored before the reload and refresh below, so anything they
                        // read from PrefsStore already holds the new count.
                        PrefsStore.setGoalNum(data as Int)
                        fragment.viewModel.getWeekDay()
                        fragment.root.refreshHome()
                    }

                }
            })
            .setGravity(Gravity.BOTTOM)
            .show(fragment.childFragmentManager)
    }
}
