/*
 * Computes body mass index from a BodyDataBean and paints the BMI panel of the BodyDataFragment it
 * reaches through its BodyDataObserver. A single pass picks one of six cases: no usable data, or
 * one of five value ranges. For that case it sets the number text, the ball background, the rod
 * and label colours and the category label, and it remembers which band view the value falls in.
 * It then slides the llBMITip layout so that its start margin lands inside that band view, in
 * proportion to the value. The observer posts this runnable to a view's queue, so it runs later on
 * the main thread and reads band positions and widths as they stand at that moment.
 */
package com.selvelix.workout.fit.home.ui.bodydata

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout

import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.data.BodyDataBean
import com.selvelix.workout.fit.home.view.FontTextView

import app.util.LogUtils

/**
 * Holds the bean and the observer until run is called. All view access goes through
 * observer.fragment.requireView(), which throws IllegalStateException if the fragment has no view
 * when the runnable executes.
 */
class BmiUpdater(private val bean: BodyDataBean, private val observer: BodyDataObserver) : Runnable {
    @SuppressLint("SetTextI18n")
    override fun run() {
        // Height is divided by 100 before it is squared. For example, height 175 and weight 70
        // give 70 / (1.75 * 1.75) = 22.86.
        val _height = bean.height.div(100F)
        val _weight = bean.weight
        var _bmi = _weight.div(_height.times(_height))
        // A zero or negative height or weight replaces the quotient with the -1 marker that the
        // first when branch tests for. With zero height the quotient could be Infinity or NaN. The
        // check runs after the division, and float division does not throw.
        if (_height <= 0 || _weight <= 0) _bmi = -1F
        // String.format without a locale uses the device default, so the decimal separator may be
        // a comma. The -1 marker would read -1.0, but its text colour is made transparent below.
        observer.fragment.requireView().findViewById<FontTextView>(R.id.tvBmiNum).text =
            String.format("%.1f", _bmi)
        // _start and _child_view are vals, and Kotlin requires every branch to assign them exactly
        // once. _band_max keeps 18.75 for the first two branches and is overwritten by the others.
        val _start: Float
        val _child_view: View?
        var _band_max = 18.75F
        // Branches are checked from top to bottom, so each upper bound is inclusive and each lower
        // bound is the previous branch's limit. 18.75 is Underweight, 25.0 is Normal, 30.0 is
        // Overweight, 40.0 gets the second Overweight style and anything above 40 is Obese. The -1
        // test must stay first, because -1 would also match the next branch.
        when {
            // With no usable height or weight, the tip is anchored at the first band. The number,
            // rod and label are hidden with transparent colours and an empty label.
            _bmi == -1F -> {
                _start = observer.fragment.requireView().findViewById<View>(R.id.vBMI_0)?.x ?: 0F
                _child_view = observer.fragment.requireView().findViewById(R.id.vBMI_0)
                observer.fragment.requireView().findViewById<FontTextView>(R.id.tvBmiNum)
                    .setBackgroundResource(R.drawable.ic_white_ball)

                observer.fragment.requireView().findViewById<View>(R.id.tvBmiRod)
                    .setBackgroundColor(Color.TRANSPARENT)

                observer.fragment.run {
                    observer.fragment.requireView().findViewById<FontTextView>(R.id.tvBmiNum)
                        .setTextColor(Color.TRANSPARENT)
                }
                observer.fragment.run {
                    observer.fragment.requireView().findViewById<FontTextView>(R.id.tvBMI)
                        .setTextColor(Color.TRANSPARENT)
                }
                observer.fragment.run {
                    observer.fragment.requireView().findViewById<FontTextView>(R.id.tvBMI)
                        .text = ""
                }
            }
            _bmi <= 18.75 -> {
                _start = observer.fragment.requireView().findViewById<View>(R.id.vBMI_0)?.x ?: 0F
                _child_view = observer.fragment.requireView().findViewById<View>(R.id.vBMI_0)
                observer.fragment.requireView().findViewById<FontTextView>(R.id.tvBmiNum)
                    .setBackgroundResource(R.drawable.ic_underweight_ball)
                observer.fragment.requireView().findViewById<View>(R.id.tvBmiRod)
                    .setBackgroundColor(observer.fragment.resources.getColor(R.color.tertiary))

                observer.fragment.run {
                    observer.fragment.requireView().findViewById<FontTextView>(R.id.tvBmiNum)
                        .setTextColor(observer.fragment.resources.getColor(R.color.tertiary))
                }
                observer.fragment.run {
                    observer.fragment.requireView().findViewById<FontTextView>(R.id.tvBMI)
                        .setTextColor(observer.fragment.resources.getColor(R.color.tertiary))
                }
                observer.fragment.run {
                    observer.fragment.requireView().findViewById<FontTextView>(R.id.tvBMI)
                        .text = "Underweight"
                }
            }
            _bmi <= 25 -> {
                _start = observer.fragment.requireView().findViewById<View>(R.id.vBMI_1)?.x ?: 0F
                _child_view = observer.fragment.requireView().findViewById(R.id.vBMI_1)
                _band_max = 25F

                observer.fragment.requireView().findViewById<FontTextView>(R.id.tvBmiNum)
                    .setBackgroundResource(R.drawable.ic_normal_ball)

                observer.fragment.requireView().findViewById<FontTextView>(R.id.tvBmiNum)
                    .setTextColor(observer.fragment.resources.getColor(R.color.secondary))

                observer.fragment.requireView().findViewById<View>(R.id.tvBmiRod)
                    .setBackgroundColor(observer.fragment.resources.getColor(R.color.secondary))

                observer.fragment.requireView().findViewById<FontTextView>(R.id.tvBMI)
                    .setTextColor(observer.fragment.resources.getColor(R.color.secondary))
                observer.fragment.requireView().findViewById<FontTextView>(R.id.tvBMI).text =
                    "Normal"
            }
            _bmi <= 30 -> {
                _start = observer.fragment.requireView().findViewById<View>(R.id.vBMI_2)?.x ?: 0F
                _child_view = observer.fragment.requireView().findViewById(R.id.vBMI_2)
                observer.fragment.requireView().findViewById<FontTextView>(R.id.tvBmiNum)
                    .setBackgroundResource(R.drawable.ic_overweight_ball)

                observer.fragment.requireView().findViewById<View>(R.id.tvBmiRod)
                    .setBackgroundColor(observer.fragment.resources.getColor(R.color.tertiary1))

                observer.fragment.requireView().findViewById<FontTextView>(R.id.tvBmiNum)
                    .setTextColor(observer.fragment.resources.getColor(R.color.tertiary1))

                observer.fragment.requireView().findViewById<FontTextView>(R.id.tvBMI)
                    .setTextColor(observer.fragment.resources.getColor(R.color.tertiary1))
                observer.fragment.requireView().findViewById<FontTextView>(R.id.tvBMI).text =
                    "Overweight"
                _band_max = 30F
            }
            // Values above 30 and up to 40 reuse the Overweight label, with their own ball
            // drawable and colour.
            _bmi <= 40 -> {
                _start = observer.fragment.requireView().findViewById<View>(R.id.vBMI_3)?.x ?: 0F
                _child_view = observer.fragment.requireView().findViewById(R.id.vBMI_3)

                observer.fragment.requireView().findViewById<FontTextView>(R.id.tvBmiNum)
                    .setBackgroundResource(R.drawable.ic_overweight_ball_2)

                observer.fragment.requireView().findViewById<View>(R.id.tvBmiRod)
                    .setBackgroundColor(observer.fragment.resources.getColor(R.color.tertiary_fixed_dim))
                observer.fragment.requireView().findViewById<FontTextView>(R.id.tvBmiNum)
                    .setTextColor(observer.fragment.resources.getColor(R.color.tertiary_fixed_dim))
                observer.fragment.requireView().findViewById<FontTextView>(R.id.tvBMI)
                    .setTextColor(observer.fragment.resources.getColor(R.color.tertiary_fixed_dim))
                observer.fragment.requireView().findViewById<FontTextView>(R.id.tvBMI).text =
                    "Overweight"
                _band_max = 40F
            }
            else -> {
                // Values above 40 use a band max of 50. The tip reaches the end of vBMI_4 at 50
                // and stays there for any higher value.
                _start = observer.fragment.requireView().findViewById<View>(R.id.vBMI_4)?.x ?: 0F
                _child_view = observer.fragment.requireView().findViewById(R.id.vBMI_4)

                _band_max = 50F

                observer.fragment.requireView().findViewById<FontTextView>(R.id.tvBmiNum)
                    .setBackgroundResource(R.drawable.ic_obese_ball)

                observer.fragment.requireView().findViewById<View>(R.id.tvBmiRod)
                    .setBackgroundColor(observer.fragment.resources.getColor(R.color.tertiary_container))
                observer.fragment.requireView().findViewById<FontTextView>(R.id.tvBmiNum)
                    .setTextColor(observer.fragment.resources.getColor(R.color.tertiary_container))
                observer.fragment.requireView().findViewById<FontTextView>(R.id.tvBMI)
                    .setTextColor(observer.fragment.resources.getColor(R.color.tertiary_container))
                observer.fragment.requireView().findViewById<FontTextView>(R.id.tvBMI).text =
                    "Obese"
            }
        }

        // The cast requires llBMITip to sit directly inside a LinearLayout; any other parent makes
        // it throw ClassCastException.
        val params = observer.fragment.requireView().findViewById<LinearLayout>(R.id.llBMITip)
            .layoutParams as LinearLayout.LayoutParams
        // The ratio is measured from zero, not from the band's lower edge. BMI 22.86 in the Normal
        // band gives 22.86 / 25 = 0.914, placing the tip 91.4% of the way across vBMI_1. A BMI of
        // 27 in the 30 band gives 0.9.
        val _ratio = _bmi.div(_band_max)
        // The tip position within the band is capped at the band's end
        val _startMargin = _start + (if (_ratio > 1F) 1F else _ratio) * (_child_view?.width ?: 0)
        LogUtils.logMessage("bmi = $_bmi startX = $_start  vBMI_1?.width = ${_child_view?.width} " +
                " 20f.div(25F) = ${_ratio} startMargin = ${_startMargin.toInt()}")
        // toInt truncates toward zero, so 123.9 pixels becomes 123.
        params.marginStart = _startMargin.toInt()
        // Reassigning layoutParams, rather than only changing the object, makes the view request a
        // new layout so the new margin takes effect.
        observer.fragment.requireView().findViewById<LinearLayout>(R.id.llBMITip)
            .layoutParams = params
    }

}
