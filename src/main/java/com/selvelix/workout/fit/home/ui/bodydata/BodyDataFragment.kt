/*
 * Shows the latest body measurements, a BMI panel and a weight-history line chart, and opens
 * AddBodyDataActivity to edit height, weight or target weight. The view model is created in
 * onCreateView, queried again in every onStart, and observed from onViewCreated through two
 * LiveData streams tied to the view lifecycle. Single-record updates go to BodyDataObserver, which
 * calls back into setTarget and posts BmiUpdater. History lists rebuild the chart here. The same
 * line chart is reconfigured on each non-empty history, so any setting left by an earlier update
 * must be reset explicitly.
 */
package com.selvelix.workout.fit.home.ui.bodydata

import android.content.Intent
import android.graphics.Matrix
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.VApp
import com.selvelix.workout.fit.home.data.BodyDataBean
import com.selvelix.workout.fit.home.view.FontTextView

import kotlinx.android.synthetic.main.fragment_body_data.*

import app.util.DateUtils
import app.util.DisplayUtils
import app.util.LogUtils

class BodyDataFragment : Fragment() {

    /**
     * Null until onCreateView runs. Every use goes through ?., and BodyDataObserver reaches it
     * through this public property.
     */
    var bodyDataViewModel: BodyDataViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bodyDataViewModel = ViewModelProviders.of(this).get(BodyDataViewModel::class.java)
        return inflater.inflate(R.layout.fragment_body_data, container, false)
    }

    /**
     * Runs on every start, including a return from AddBodyDataActivity, so the view model is
     * queried again after an edit.
     */
    override fun onStart() {
        super.onStart()
        bodyDataViewModel?.run {
            getLastData()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<LinearLayout>(R.id.llHeight).setOnClickListener {
            // The action string is the only thing that tells the three launches apart. setClass
            // makes each intent explicit, so the action is not matched against intent filters.
            Intent("Height").run {
                setClass(VApp.context, AddBodyDataActivity::class.java)
                startActivity(this)
            }
        }

        view.findViewById<LinearLayout>(R.id.llWeight).setOnClickListener {
            Intent("Weight").run {
                setClass(VApp.context, AddBodyDataActivity::class.java)
                startActivity(this)
            }
        }

        view.findViewById<LinearLayout>(R.id.llTarget).setOnClickListener {
            Intent("Target Weight").run {
                setClass(VApp.context, AddBodyDataActivity::class.java)
                startActivity(this)
            }
        }

        // Both observers use viewLifecycleOwner. They detach when the view is destroyed and are
        // added again with the next view instead of piling up.
        bodyDataViewModel?.bodyDataBean?.observe(viewLifecycleOwner, BodyDataObserver(this))

        bodyDataViewModel?.bodyDataHistory?.observe(viewLifecycleOwner, object : Observer<List<BodyDataBean>> {
            override fun onChanged(history: List<BodyDataBean>) {
                // An empty history leaves the chart and llChart's visibility as they were.
                if (history.isNotEmpty()) {
                    LogUtils.logEnter()
                    llChart.visibility = View.VISIBLE
                    chartView.setDrawBorders(false)
                    chartView.axisLeft.setDrawAxisLine(false)
                    chartView.axisLeft.setDrawZeroLine(false)
                    chartView.axisLeft.textColor = this@BodyDataFragment.resources.getColor(R.color.outline)
                    chartView.axisLeft.spaceBottom = 0F
                    chartView.axisLeft.spaceTop = 25F
                    // These limits on axisLeft are overwritten further down through yAxis, which
                    // is the same object, so the effective range is 0 to 100.
                    chartView.axisLeft.axisMinimum = 0F
                    chartView.axisLeft.axisMaximum = 60F
                    var target = 0
                    // Each point's x value is its list index, not a time. The x-axis formatter
                    // maps the index back to that record's timestamp.
                    val entries = history.mapIndexed { index, bodyDataBean ->
                        LogUtils.logMessage("index = $index")
                        Entry(index * 1F, bodyDataBean.weight.toFloat())
                    }.also {
                        LogUtils.logMessage("value.size = " + it.size)
                    }
                    // The last record with a non-zero targetWeight wins; targets 0, 60, 0, 65 give
                    // 65. A value of 0 means no target, and no line is drawn.
                    history.forEach {
                        if (it.targetWeight != 0) {
                            target = it.targetWeight
                        }
                    }

                    val dataSet = LineDataSet(entries, "")
                    dataSet.color = this@BodyDataFragment.resources.getColor(R.color.primary)
                    dataSet.lineWidth = 1.6f
                    dataSet.mode = LineDataSet.Mode.LINEAR
                    dataSet.circleRadius = 4f
                    dataSet.setCircleColor(this@BodyDataFragment.resources.getColor(R.color.primary))
                    dataSet.setDrawCircleHole(false)
                    dataSet.setDrawCircles(true)
                    dataSet.setDrawFilled(false)

                    val lineData = LineData(dataSet)
                    chartView.setNoDataText("No Data Yet")
                    lineData.setDrawValues(false)

                    val xAxis = chartView.xAxis
                    // Clearing the old limit lines first keeps repeated history updates from
                    // stacking target lines.
                    chartView.axisLeft.removeAllLimitLines()
                    if (target != 0) {
                        val limitLine = LimitLine(target * 1F, target.toString())
                        limitLine.lineWidth = 0.5F
                        limitLine.lineColor = this@BodyDataFragment.resources.getColor(R.color.secondary)
                        limitLine.labelPosition = LimitLine.LimitLabelPosition.LEFT_BOTTOM
                        limitLine.yOffset = -5F
                        limitLine.xOffset = 10000F
                        limitLine.textSize = 10F
                        limitLine.textColor = this@BodyDataFragment.resources.getColor(R.color.secondary)
                        chartView.axisLeft.setDrawLimitLinesBehindData(true)
                        xAxis.setDrawLimitLinesBehindData(true)
                        chartView.axisLeft.addLimitLine(limitLine)
                    }

                    xAxis.position = XAxis.XAxisPosition.BOTTOM
                    //设置X轴的文字间隔，
                    xAxis.granularity = 1F
                    xAxis.axisMinimum = 0F
                    xAxis.setLabelCount(6, false)
                    xAxis.setDrawGridLines(false)
                    // Looks up the record for an axis value at draw time, using the view model's
                    // current history rather than the captured list. Values past the end of the
                    // list give an empty label.
                    xAxis.valueFormatter = object : ValueFormatter() {
                        override fun getFormattedValue(value: Float): String {
                            LogUtils.logValue(value)
                            return try {
                                DateUtils.formatShortDate(bodyDataViewModel?.bodyDataHistory?.value?.get(value.toInt())?.genTimestamp)
                            } catch (e: IndexOutOfBoundsException) {
                                ""
                            }
                        }
                    }
                    xAxis.textColor = this@BodyDataFragment.resources.getColor(R.color.outline)
                    xAxis.axisLineColor = this@BodyDataFragment.resources.getColor(R.color.primary_container)
                    xAxis.gridColor = this@BodyDataFragment.resources.getColor(R.color.primary_container)
                    xAxis.yOffset = 12F
                    xAxis.axisLineWidth = 1F
                    xAxis.gridLineWidth = 1F

                    chartView.setExtraBottomOffset(DisplayUtils.dpToPxFloat(0.8F))
                    val yAxis = chartView.axisLeft
                    var yAxisRight = chartView.axisRight
                    yAxisRight.isEnabled = false
                    yAxis.setDrawGridLines(true)
                    // With a range of 0 to 100, granularity 25 and a forced count of 5, the labels
                    // are 0, 25, 50, 75 and 100. setTarget assumes the same 25-unit steps.
                    yAxis.granularity = 25F
                    yAxis.setLabelCount(5, true)
                    yAxis.axisMinimum = 0F
                    yAxis.axisMaximum = 100F
                    yAxis.valueFormatter = IntegerValueFormatter()
                    yAxis.textColor = this@BodyDataFragment.resources.getColor(R.color.outline)
                    chartView.legend.isEnabled = false
                    val desc = Description()
                    desc.isEnabled = false
                    chartView.description = desc

                    // More than six points zooms the x axis by 1.5, so about two thirds of the
                    // range is visible and the rest is reached by dragging. For example, 12 points
                    // span 0 to 11, and about 7.3 units show at a time.
                    if (entries.size > 6) {
                        val matrix = Matrix()
                        matrix.postScale(1.5f, 1f) //两个参数分别是x,y轴的缩放比例
                        chartView.viewPortHandler.refresh(matrix, chartView, true) //设置缩放
                    }
                    // A single point gets a fixed x range of 0 to 100 and sits at the left edge.
                    // Labels at other positions fall past the end of the list and render empty.
                    // Otherwise the limits are reset to follow the data, which undoes a fixed
                    // range left by an earlier single-point update.
                    if (entries.size == 1) {
                        chartView.xAxis.axisMinimum = 0F
                        chartView.xAxis.axisMaximum = 100F
                    } else {
                        chartView.xAxis.resetAxisMinimum()
                        chartView.xAxis.resetAxisMaximum()
                    }

                    // Data is assigned last, after every axis and data-set option has been set.
                    chartView.data = lineData
                }
            }
        })
    }

    /**
     * Places targetTv next to the target value on a fixed 0-to-100 scale: 28dp per 25 units,
     * starting 8dp from the top. Target 75 gives 28 + 8 = 36dp, 100 gives 8dp and 0 gives 120dp.
     * New FrameLayout params are created, so targetTv's parent must be a FrameLayout. The left
     * margin puts its start 66dp left of the screen's right edge.
     */
    fun setTarget(target: Int) {
        requireView().findViewById<FontTextView>(R.id.targetTv).text = target.toString()
        val y = ((DisplayUtils.dpToPxFloat(28f) / 25f) * (100 - target)) + DisplayUtils.dpToPxFloat(8f)
        val layoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.topMargin = y.toInt()
        layoutParams.leftMargin = (DisplayUtils.getScreenWidth() - DisplayUtils.dpToPxFloat(66f)).toInt()
        requireView().findViewById<FontTextView>(R.id.targetTv).setLayoutParams(layoutParams)
    }
}
