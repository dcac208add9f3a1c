/*
 * Reacts to each new BodyDataBean by filling BodyDataFragment's height, weight and target texts,
 * showing the BMI block, and moving the target label when a target is set. The BMI drawing is
 * deferred by posting BmiUpdater to vBMI_0, and each update ends by asking the view model for all
 * data.
 */
package com.selvelix.workout.fit.home.ui.bodydata

import android.view.View
import android.widget.LinearLayout

import androidx.lifecycle.Observer

import com.github.mikephil.charting.components.LimitLine
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.data.BodyDataBean
import com.selvelix.workout.fit.home.view.FontTextView

import app.util.LogUtils

class BodyDataObserver(val fragment: BodyDataFragment): Observer<BodyDataBean> {
    override fun onChanged(t: BodyDataBean?) {
        LogUtils.logEnter()
        // A null bean changes nothing.
        t?.run {

            LogUtils.logEnter()
            fragment.requireView().findViewById<LinearLayout>(R.id.llBMI).visibility = View.VISIBLE
            fragment.requireView().findViewById<FontTextView>(R.id.tvHeight).text = this.height.toString()
            fragment.requireView().findViewById<FontTextView>(R.id.tvWeight).text = this.weight.toString()
            fragment.requireView().findViewById<FontTextView>(R.id.tvTarget)?.text = this.targetWeight.toString()
            // A target of 0 skips setTarget, so targetTv stays where an earlier target put it.
            if (targetWeight != 0) {
                fragment.setTarget(targetWeight)
                val limitLine = LimitLine(this.targetWeight * 1F,this.targetWeight.toString())
                limitLine.lineWidth = 1F
                limitLine.lineColor = fragment.resources.getColor(R.color.secondary)
                limitLine.labelPosition = LimitLine.LimitLabelPosition.RIGHT_TOP
                limitLine.textSize = 9F
                limitLine.textColor = fragment.resources.getColor(R.color.secondary)
            }

            // Posting defers the BMI work to a later main-thread message instead of running it
            // inside this callback.
            fragment.requireView().findViewById<View>(R.id.vBMI_0).post(
                BmiUpdater(this, this@BodyDataObserver)
            )

            fragment.bodyDataViewModel?.getAllData()
        }

    }
}
