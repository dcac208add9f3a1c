/*
 * Formats the circular bar's label as repeats left, counting every 1000 progress units as one, and
 * logs each call. For example, repeat 30 at progress 12500 shows 18.
 */
package com.selvelix.workout.fit.home.ui.workout.training

import com.dinuscxj.progressbar.CircleProgressBar

import app.util.LogUtils

class ProgressLoggingFormatter(private val activity: TrainingActivity) :
    CircleProgressBar.ProgressFormatter {
    override fun format(progress: Int, max: Int): CharSequence {
        LogUtils.log("progress = " + progress + ", max = " + max)
        return ((activity.trainingViewModel?.currentAction?.value?.repeat
            ?: 0) - progress / 1000).toString()
    }
}
