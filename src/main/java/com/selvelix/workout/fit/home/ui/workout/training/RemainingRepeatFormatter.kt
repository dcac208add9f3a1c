/*
 * Formats the circular bar's label as repeats left, where one repeat spends getCost progress
 * units. For example, repeat 12, cost 2000 and progress 5000 show 10. A missing action counts as 0
 * repeats.
 */
package com.selvelix.workout.fit.home.ui.workout.training

import com.dinuscxj.progressbar.CircleProgressBar

import app.util.TrainingActions

class RemainingRepeatFormatter(private val activity: TrainingActivity) :
    CircleProgressBar.ProgressFormatter {
    override fun format(
        progress: Int, max: Int
    ): CharSequence {
        val repeat = activity.trainingViewModel?.currentAction?.value?.repeat ?: 0
        val cost = TrainingActions.getCost(
            activity.trainingViewModel?.currentAction?.value
        )
        return (repeat - progress / cost).toString()
    }
}
