/*
 * Shows a weekly workout report: totals for calories, actions and time, a seven-bar chart of
 * calories or minutes per day, the date range, and a weekly goal tracker. setData gets
 * StatisticsViewModel, attaches observers to its LiveData fields and asks it to load the current
 * week. setHistory then styles the chart and wires the tab and week-arrow clicks. Those clicks
 * only change view-model state, and the observers redraw. onActivityCreated runs setData first, so
 * viewModel is assigned before any listener can fire. isCalChart is shared state: its observer
 * sets the axis limits and re-posts chartData, so the bars switch measure together with the scale.
 */
package com.selvelix.workout.fit.home.ui.report

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import app.util.LogUtils
import app.util.PrefsStore
import app.util.DisplayUtils

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.ui.base.FragmentSupport
import com.selvelix.workout.fit.home.view.FontTextView

import java.util.ArrayList

import kotlin.math.max

/**
 * Weekly report page. root is the parent ReportFragment, so the goal dialog can ask it to refresh
 * home after a goal change; the root argument defaults to null, so Android can re-create the
 * fragment without arguments.
 */
class StatisticsFragment(root: ReportFragment? = null) : FragmentSupport() {
    /**
     * Resolved on every access by casting the parent fragment, so it also works after Android
     * re-creates this page; requireParentFragment throws when there is no parent.
     */
    val root get() = requireParentFragment() as ReportFragment
    /**
     * Assigned in setData; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: StatisticsViewModel
    /**
     * Day labels indexed by bar position for the x-axis formatter; lazy because resources need an
     * attached context.
     */
    private val weekArray by lazy {
        resources.getStringArray(R.array.array_week)
    }

    @SuppressLint("SetTextI18n")
    private fun setData() {
        // A goal count of zero means no goal, and the goal block stays hidden; nothing here hides
        // it again.
        if (PrefsStore.getGoalNum() != 0) {
            requireView().findViewById<FrameLayout>(R.id.goalRoot).visibility = View.VISIBLE
        }
        requireView().findViewById<FontTextView>(R.id.tvTotalDay).text =
            PrefsStore.getTotalDay().toString()
        // Scoped to this fragment, so the same model and its LiveData survive a configuration
        // change.
        viewModel = ViewModelProviders.of(this).get(StatisticsViewModel::class.java)
        viewModel.chartData.observe(viewLifecycleOwner, Observer {
            val yVal = mutableListOf<BarEntry>()
            var totalCal = 0f
            var totalTime = 0
            var totalAction = 0
            // Each element is one day's list of records, and its index becomes the bar's x
            // position. Null data leaves yVal empty and all totals at zero.
            it?.forEachIndexed { index, value ->
                var barValue = 0f
                value.forEach {
                    totalCal += it.cal.toFloat()
                    // Totals add up every record whatever the chart type; only barValue depends on
                    // isCalChart.
                    totalTime += it.costTime.toFloat().toInt()
                    // Each step is truncated to a whole number, so calories 12.7 then 3.6 give 12
                    // then 15, not 16.3.
                    barValue = (barValue + if (viewModel.isCalChart.value == true) {
                        it.cal.toFloat()
                    } else {
                        it.costTime.toFloat().toInt().toFloat()
                    }).toInt().toFloat()
                    totalAction += it.actionCount
                }
                LogUtils.log("dataY = $barValue")
                // calories are charted as they are, times are converted from ms to minutes
                yVal.add(
                    BarEntry(
                        index.toFloat(),
                        if (viewModel.isCalChart.value == true) barValue else barValue / 60000
                    )
                )
            }
            requireView().findViewById<FontTextView>(R.id.tvTotalCal).text =
                totalCal.toInt().toString()
            requireView().findViewById<FontTextView>(R.id.tvTotalAction).text =
                totalAction.toString()
            // Rounds to the nearest minute with a floor of 1: 90000 ms gives 1.5 + 0.5 = 2, and an
            // empty week gives max(1, 0) = 1.
            val minutes = max(1, (totalTime / 60000f + 0.5f).toInt())
            requireView().findViewById<FontTextView>(R.id.tvTotalTime).text = minutes.toString()
            LogUtils.logValue("statis,time", totalTime)
            LogUtils.logValue("statis,time", minutes)
            var dataSet: BarDataSet? = null
            // After the first render the existing dataset is reused and updated in place.
            // notifyDataChanged recomputes the data's min and max, notifyDataSetChanged lets the
            // chart recalculate, and invalidate redraws.
            if (requireView().findViewById<BarChart>(R.id.chartView).data != null && requireView().findViewById<BarChart>(
                    R.id.chartView
                ).data.dataSetCount > 0
            ) {
                dataSet = requireView().findViewById<BarChart>(R.id.chartView).data.getDataSetByIndex(0) as BarDataSet
                dataSet.values = yVal
                requireView().findViewById<BarChart>(R.id.chartView).data.notifyDataChanged()
                requireView().findViewById<BarChart>(R.id.chartView).notifyDataSetChanged()

                requireView().findViewById<BarChart>(R.id.chartView).invalidate()
            } else {
                // create a dataset and give it a type
                dataSet = BarDataSet(yVal, "Data Set")
                dataSet.color = resources.getColor(R.color.colorBlueLight)
                dataSet.setDrawValues(false)
                // create a data object with the data sets
                val dataSets = ArrayList<IBarDataSet>()
                dataSets.add(dataSet)
                val barData = BarData(dataSets)
                // Bar width is in x units, so each bar takes half of its one-unit day slot.
                barData.barWidth = 0.5f
                requireView().findViewById<BarChart>(R.id.chartView).data = barData
                // Fitting pads the x range by half a bar on each side, so the first and last bars
                // are not cut off.
                requireView().findViewById<BarChart>(R.id.chartView).setFitBars(true)
                requireView().findViewById<BarChart>(R.id.chartView).invalidate()
            }
        })
        viewModel.reportDate.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<FontTextView>(R.id.tvDate)?.text = getString(
                R.string.report_date,
                it?.first?.dateStr, it?.second?.dateStr
            )
        })
        // Each chart type gets fixed left-axis limits: 60 with less top space for minutes, 300
        // with more for calories.
        viewModel.isCalChart.observe(viewLifecycleOwner, Observer {
            if (!it) {
                requireView().findViewById<BarChart>(R.id.chartView).axisLeft.spaceTop = 10f
                requireView().findViewById<BarChart>(R.id.chartView).axisLeft.axisMaximum = 60f
            } else {
                requireView().findViewById<BarChart>(R.id.chartView).axisLeft.spaceTop = 50f
                requireView().findViewById<BarChart>(R.id.chartView).axisLeft.axisMaximum = 300f
            }
            // Setting the same value again makes the chartData observer rerun, so the bars are
            // rebuilt with the newly chosen measure.
            viewModel.chartData.value = viewModel.chartData.value
        })

        viewModel.weeklyDate.observe(viewLifecycleOwner, Observer {
            if (PrefsStore.hasGoal()) {
                requireView().findViewById<FrameLayout>(R.id.flGetGoal).visibility = View.VISIBLE
                // A new listener is set on each weeklyDate change and replaces the previous one.
                requireView().findViewById<ImageButton>(R.id.ibEdit)
                    .setOnClickListener(GoalEditClickListener(this))
                // Index 0..6 runs Sunday to Saturday and is checked against weeklyDate keys day +
                // 1, so key 1 is Sunday.
                val dayId = intArrayOf(
                    R.id.tvSun,
                    R.id.tvMon,
                    R.id.tvTue,
                    R.id.tvWed,
                    R.id.tvThu,
                    R.id.tvFri,
                    R.id.tvSat
                )
                // The map's size is used as the number of days done, shown against the stored goal
                // count.
                view?.findViewById<TextView>(R.id.tvWeeklyGoal)?.text =
                    getString(
                        R.string.workout_time_goal_weekly_tips,
                        it.size,
                        PrefsStore.getGoalNum()
                    )

                for (day in 0..6) {
                    // Done days get a done background, a different one when the day equals
                    // dayOfWeek, and no text; other days show their label from weeklyDateStr.
                    if (it.containsKey(day + 1)) {
                        view?.findViewById<TextView>(dayId[day])
                            ?.setBackgroundResource(if (day + 1 == viewModel.dayOfWeek) R.drawable.bg_goal_day_done_today else R.drawable.bg_goal_day_done)
                        view?.findViewById<TextView>(dayId[day])?.text =
                            ""
                    } else {
                        view?.findViewById<TextView>(dayId[day])?.text =
                            viewModel.weeklyDateStr.get(day)

                    }
                }
            }
        })
        // Called after all observers are attached, each time setData runs.
        viewModel.currentWeek()
        viewModel.getWeekDay()
    }

    private fun setHistory() {
        LogUtils.trace()
        // Touch is disabled, so the chart shows no highlight and does not scroll or zoom; seven
        // visible values match one week.
        requireView().findViewById<BarChart>(R.id.chartView).apply {
            description.isEnabled = false
            axisRight.setDrawAxisLine(false)
            axisRight.setDrawLabels(false)
            setMaxVisibleValueCount(7)

            // scaling can now only be done on x- and y-axis separately
            setPinchZoom(false)

            setDrawBarShadow(false)
            setDrawGridBackground(false)
            setTouchEnabled(false)
            // add a nice and smooth animation
            animateY(1500)

            setDrawGridBackground(false)

            legend.isEnabled = false

        }

        // These defaults are set before the fragment starts. The isCalChart observer fires once
        // the view lifecycle is started and can replace the top space and maximum.
        requireView().findViewById<BarChart>(R.id.chartView).axisLeft.apply {
            setDrawAxisLine(false)
            setDrawZeroLine(false)
            textColor = resources.getColor(R.color.colorBlackLight)
            spaceBottom = 0f
            spaceTop = 10f
            // The axis is pinned to zero, so an all-zero week still draws from the baseline.
            axisMinimum = 0f
            axisMaximum = 60f
            xOffset = 10f

        }

        requireView().findViewById<BarChart>(R.id.chartView).xAxis.apply {
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)
            textColor = resources.getColor(R.color.colorBlackLight)
            axisLineColor = resources.getColor(R.color.gray_C)
            textSize = 12f
            gridColor = resources.getColor(R.color.gray_C)
            requireView().findViewById<BarChart>(R.id.chartView).setExtraBottomOffset(DisplayUtils.dpToPxFloat(0.8f))
            // X values are bar indexes 0..6, truncated to pick the label from weekArray.
            valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    return weekArray.get(value.toInt())
                }
            }
        }
        requireView().findViewById<BarChart>(R.id.chartView).axisRight.isEnabled = false

        requireView().findViewById<FontTextView>(R.id.tvTime).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Acts only while calories are shown, so repeated taps on Time change nothing.
                // Flipping isCalChart lets its observer rescale and redraw; the lines below only
                // restyle the tabs.
                if (viewModel.isCalChart.value == true) {
                    viewModel.isCalChart.value = false
                    requireView().findViewById<FontTextView>(R.id.tvTime).setTextColor(getResources().getColor(R.color.colorWhite))
                    requireView().findViewById<FontTextView>(R.id.tvTime)
                        .setBackgroundResource(R.drawable.bg_tab_selected)
                    requireView().findViewById<FontTextView>(R.id.tvCal)
                        .setBackgroundResource(android.R.color.transparent)
                    requireView().findViewById<FontTextView>(R.id.tvCal).setTextColor(getResources().getColor(R.color.colorBlueLight))
                    requireView().findViewById<FontTextView>(R.id.tvChartType).text = getString(R.string.time)

                }
            }
        })

        requireView().findViewById<FontTextView>(R.id.tvCal).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // A null value counts as the time chart here, so the first tap on Calories
                // switches even before isCalChart holds a value.
                if (viewModel.isCalChart.value != true) {
                    viewModel.isCalChart.value = true
                    requireView().findViewById<FontTextView>(R.id.tvTime).setBackgroundResource(android.R.color.transparent)
                    requireView().findViewById<FontTextView>(R.id.tvTime)
                        .setTextColor(getResources().getColor(R.color.colorBlueLight))
                    requireView().findViewById<FontTextView>(R.id.tvCal).setBackgroundResource(R.drawable.bg_tab_selected)
                    requireView().findViewById<FontTextView>(R.id.tvCal)
                        .setTextColor(getResources().getColor(R.color.colorWhite))
                    requireView().findViewById<FontTextView>(R.id.tvChartType).text = getString(R.string.calories)
                }
            }
        })

        // The arrows only move the view model's week, and the observers attached in setData
        // refresh the views.
        requireView().findViewById<ImageView>(R.id.ivStart).setOnClickListener {
            viewModel.lastWeek()
        }
        requireView().findViewById<ImageView>(R.id.ivEnd).setOnClickListener {

            viewModel.nextWeek()
        }
    }

    /**
     * Runs after onCreateView, so requireView returns the inflated layout for both setup calls.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setData()
        setHistory()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the view to the container.
        return inflater.inflate(R.layout.fragment_statictis, container, false)
    }

    companion object {
        /**
         * Builds the page for a ReportFragment parent; the root property is still read from the
         * parent fragment at use time.
         */
        fun create(root: ReportFragment) = StatisticsFragment(root)
    }
}
