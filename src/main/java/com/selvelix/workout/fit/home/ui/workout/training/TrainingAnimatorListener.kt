/*
 * Decides what follows once an action's animation ends; the other three callbacks only log. A
 * positive rest sets trainStatus to 4, otherwise the index moves to the next action. After the
 * last action, the day is counted and the summary screen opens once the completed training has
 * been added.
 */
package com.selvelix.workout.fit.home.ui.workout.training

import android.animation.Animator
import android.content.Intent

import com.selvelix.workout.fit.home.ui.workout.finish.FinishTrainActivity

import app.util.PrefsStore
import app.util.TrainingActions
import app.util.LogUtils

class TrainingAnimatorListener(private val activity: TrainingActivity, countable: Boolean) :
    Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
        LogUtils.log("onAnimationRepeat")
    }

    override fun onAnimationCancel(animation: Animator) {
        LogUtils.log("onAnimationCancel")
    }

    override fun onAnimationStart(animation: Animator) {
        LogUtils.log("onAnimationStart")
    }

    override fun onAnimationEnd(animation: Animator) {
        LogUtils.log("onAnimationEnd")

        val currentRest = TrainingActions.getRest(activity.trainingViewModel?.currentAction?.value)
        // the last warm-up action is always followed by a fixed rest
        val restWhenNextCome = if (activity.trainingViewModel?.currentActionIndex?.value == activity.trainingViewModel?.dayAction?.value?.warmActions!!.size - 1) 15000 else currentRest
        // A positive rest hands over to status 4 without moving the index. The index advances only
        // when the rest is zero or less and the action is not the last in allActions. A missing
        // allActions list counts as size 1, which makes index 0 the last.
        if (restWhenNextCome > 0) {
            activity.trainingViewModel?.trainStatus?.value = 4
        } else if (activity.trainingViewModel?.currentActionIndex?.value !=
            (activity.trainingViewModel?.dayAction?.value?.allActions?.size ?: 1) - 1
        ) {
            activity.trainingViewModel?.currentActionIndex?.value =
                activity.trainingViewModel?.currentActionIndex?.value?.plus(1)
            LogUtils.trace("add one4")
        } else {
            // The total-day count is raised right away, before the completed training is added.
            PrefsStore.incrementTotalDay()
            // The plan count, timer stop and the summary screen run only once the completed
            // training has been added. A missing KEY_ID_OF_PLAN passes -1.
            activity.trainingViewModel?.addCompleteTraining {
                TrainingActions.incrementCount(
                    activity.intent.getIntExtra(
                        "KEY_ID_OF_PLAN",
                        -1
                    )
                )
                activity.trainingViewModel?.mTrainingTimer?.stop()
                // Request code 3 lets the activity tell this summary screen's result apart from
                // others.
                activity.startActivityForResult(
                    Intent(activity.applicationContext, FinishTrainActivity::class.java),
                    3
                )
            }

        }
    }
}
