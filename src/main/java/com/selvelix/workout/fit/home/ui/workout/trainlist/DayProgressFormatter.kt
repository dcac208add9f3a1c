/*
 * Builds the progress ring's label from the cal_cap string, passing it both the current progress
 * and the maximum, such as 3 and 30.
 */
package com.selvelix.workout.fit.home.ui.workout.trainlist

import com.dinuscxj.progressbar.CircleProgressBar
import com.selvelix.workout.fit.home.R

class DayProgressFormatter    (private val activity: ActionListActivity) :
    CircleProgressBar.ProgressFormatter {
    override fun format(progress: Int, max: Int): CharSequence =
        activity.getString(
            R.string.cal_cap,
            progress,
            max
        )
}
