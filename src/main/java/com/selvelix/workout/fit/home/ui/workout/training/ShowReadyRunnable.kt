/*
 * When run, puts the training screen into its ready state. The ready panel becomes visible, and
 * the training panel and progress area become GONE, so they take no layout space.
 */
package com.selvelix.workout.fit.home.ui.workout.training

import android.view.View
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.selvelix.workout.fit.home.R

class ShowReadyRunnable(private val activity: TrainingActivity) : Runnable {
    override fun run() {
        activity.findViewById<LinearLayout>(R.id.llReady).visibility = View.VISIBLE
        activity.findViewById<LinearLayout>(R.id.llTrain).visibility = View.GONE
        activity.findViewById<ConstraintLayout>(R.id.clProgress).visibility =
            View.GONE
    }
}
