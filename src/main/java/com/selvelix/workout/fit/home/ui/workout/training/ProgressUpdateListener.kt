/*
 * Runs on each frame of the action animator. It copies the value to the circular and linear bars,
 * marks the action completed once the linear bar is judged accurate, and refreshes the index label
 * and the tick or stop audio. The view model's progressIndex holds the last step reached, so each
 * step ticks once. The value is read from activity.mValueAnim rather than from the callback's
 * animation, so the listener belongs to that animator.
 */
package com.selvelix.workout.fit.home.ui.workout.training

import android.animation.ValueAnimator
import android.widget.ProgressBar
import android.widget.TextView

import com.dinuscxj.progressbar.CircleProgressBar
import com.selvelix.workout.fit.home.R

import app.util.TrainingActions
import app.util.LogUtils

/**
 * Mirrors every animation frame onto both progress bars and ticks on each newly reached step. With
 * `countable` set, a step is one repeat of `getCost` progress units. Otherwise a step is one second
 * of 1000 units.
 */
class ProgressUpdateListener(private val activity: TrainingActivity, private val countable: Boolean) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast needs mValueAnim set and animating Int values; if it is null, the cast throws.
        activity.findViewById<CircleProgressBar>(R.id.progress_circular)
            .progress = activity.mValueAnim?.animatedValue as Int
        // The linear bar takes the circular bar's progress, so the completion check below compares
        // that value with the linear bar's own max.
        activity.findViewById<ProgressBar>(R.id.progressBar).progress =
            activity.findViewById<CircleProgressBar>(
                R.id.progress_circular
            ).progress
        // mCurrentActionCompleted makes addActionCount run once per action, even though the
        // accuracy check stays true on later frames.
        if (activity.trainingViewModel?.mCurrentActionCompleted == false && TrainingActions.isAccurate(
                activity.findViewById<ProgressBar>(R.id.progressBar).progress,
                activity.findViewById<ProgressBar>(R.id.progressBar).max
            )
        ) {
            activity.trainingViewModel?.mCurrentActionCompleted = true
            activity.trainingViewModel?.completedTraining?.value?.addActionCount()
            activity.trainingViewModel?.currentAction
        }
        if (countable) {
            val currentProgress = activity.findViewById<CircleProgressBar>(R.id.progress_circular)
                .progress
            // Integer division turns progress into finished repeats; for example, cost 2000 at
            // progress 7500 gives repeat 3.
            val currentRepeat = currentProgress / TrainingActions.getCost(
                activity.trainingViewModel?.currentAction?.value
            )
            // The label is 1-based, so index 0 shows as 1 of allSize. The !! throws if
            // currentActionIndex has no value.
            activity.findViewById<TextView>(R.id.tvIndex).text = activity.getString(
                R.string.training_index,
                activity.trainingViewModel?.currentActionIndex?.value!! + 1,
                activity.trainingViewModel?.allSize,
                TrainingActions.getName(activity.trainingViewModel?.currentAction?.value)
            )
            // Reaching the full repeat count records it and stops the audio instead of ticking. A
            // null action compares against -1, which a non-negative step never equals.
            if (currentRepeat == (activity.trainingViewModel?.currentAction?.value?.repeat
                    ?: -1)
            ) {
                activity.trainingViewModel?.progressIndex?.value = currentRepeat
                activity.stopAudio()
            } else if ((activity.trainingViewModel?.progressIndex?.value
                    ?: 0) < currentRepeat
            ) {
                // A tick sounds only while the animation runs and only when the step passes the
                // last one recorded, so repeated frames stay silent. A null progressIndex counts
                // as 0, so step 0 never ticks.
                if (animation.isRunning) {
                    LogUtils.log("ready tickAudio")
                    activity.tickAudio()
                    activity.trainingViewModel?.progressIndex?.value = currentRepeat
                }
            }
        } else {
            // In timed mode one step is 1000 units; for example, progress 4300 is second 4. That
            // second is then checked against repeat, with the same end and tick rules as above.
            val currentProgress =
                activity.findViewById<CircleProgressBar>(R.id.progress_circular).progress / 1000
            activity.findViewById<TextView>(R.id.tvIndex).text = activity.getString(
                R.string.training_index,
                activity.trainingViewModel?.currentActionIndex?.value!! + 1,
                activity.trainingViewModel?.allSize,
                TrainingActions.getName(activity.trainingViewModel?.currentAction?.value)
            )
            if (currentProgress == (activity.trainingViewModel?.currentAction?.value?.repeat
                    ?: -1)
            ) {
                activity.trainingViewModel?.progressIndex?.value = currentProgress
                activity.stopAudio()
            } else if ((activity.trainingViewModel?.progressIndex?.value
                    ?: 0) < currentProgress
            ) {
                if (animation.isRunning) {
                    activity.tickAudio()
                    activity.trainingViewModel?.progressIndex?.value = currentProgress
                }
            }
        }
    }

}
