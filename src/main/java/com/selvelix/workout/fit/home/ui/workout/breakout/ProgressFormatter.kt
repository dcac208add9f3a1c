/*
 * Turns the ring's progress into whole seconds left: max 15000 with progress 4200 shows 10.
 */
package com.selvelix.workout.fit.home.ui.workout.breakout

import com.dinuscxj.progressbar.CircleProgressBar

object ProgressFormatter : CircleProgressBar.ProgressFormatter {
    override fun format(progress: Int, max: Int): CharSequence {
        return ((max - progress) / 1000).toString()
    }
}
