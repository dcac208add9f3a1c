/*
 * Shows a month calendar above a list of completed trainings for the chosen day. setData wires
 * everything once the activity exists: it gets CalendarViewModel, observes its report list into
 * the adapter, seeds the date label with today and sends that date to the model. It then routes
 * each calendar selection through the label text back into the model. The model queries on a
 * background thread and posts the result, which the observer copies into the adapter.
 */
package com.selvelix.workout.fit.home.ui.report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.adapter.itemdecoration.BasicItemDecoration
import com.selvelix.workout.fit.home.adapter.report.TrainRecordItemAdapter
import kotlinx.android.synthetic.main.fm_report_calendar.*
import app.util.DateUtils
import app.util.LogUtils
import java.text.ParsePosition
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Date

/**
 * The root argument is not stored, so this fragment holds no reference to the hosting
 * ReportFragment. It defaults to null, so Android can re-create the fragment without arguments.
 */
class CalendarFragment(root: ReportFragment? = null) : Fragment() {

    companion object {
        fun create(root: ReportFragment) = CalendarFragment(root)
    }

    /**
     * Created lazily because requireContext() throws before the fragment is attached; it starts
     * with an empty list that the observer refills.
     */
    private val trainRecordItemAdapter by lazy {
        TrainRecordItemAdapter(
                requireContext(),
                R.layout.item_train_history_record,
                ArrayList()
        )
    }

    lateinit var viewModel: CalendarViewModel

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fm_report_calendar, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setData()
    }

    private fun setData() {
        viewModel = ViewModelProviders.of(this).get(CalendarViewModel::class.java)
        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed and
        // stops touching the old views.
        viewModel.getReportData().observe(viewLifecycleOwner, Observer {
            // Clearing before adding lets each query result fully replace the previous day's rows
            // instead of appending to them.
            trainRecordItemAdapter.getDatas().clear()
            trainRecordItemAdapter.getDatas().addAll(it)
            trainRecordItemAdapter.notifyDataSetChanged()
        })
        tvCurrentDate.text = DateUtils.getFormatter().format(Date())

        // Today is formatted and then parsed back, so the stored time keeps only what the shared
        // formatter's pattern holds; a null parse falls back to the current time.
        viewModel.setReportDate(
                DateUtils.getFormatter().parse(tvCurrentDate.text.toString())?.time ?: Date().time
        )

        // Preselects today so the calendar agrees with the label seeded above; tile sizes are in
        // dp.
        calendarView.setSelectedDate(LocalDate.now())
        calendarView.setTileWidthDp(45)
        calendarView.setTileHeightDp(31)

        calendarView.setOnDateChangedListener(object : OnDateSelectedListener {
            override fun onDateSelected(widget: MaterialCalendarView, date: CalendarDay, selected: Boolean) {
                tvCurrentDate.text =
                        if (selected) DateTimeFormatter.ofPattern("yyyy.MM.dd").format(date.date) else "No Selection"
                LogUtils.log()
                // The report date comes from the label text; a label the shared formatter cannot
                // parse, such as "No Selection", falls back to the current time.
                viewModel.setReportDate(
                        DateUtils.getFormatter().parse(
                                tvCurrentDate.text.toString(), ParsePosition(0)
                        )
                                ?.time ?: Date().time
                )
            }
        })
        trainRecordRv.layoutManager = LinearLayoutManager(context)
        trainRecordRv.addItemDecoration(BasicItemDecoration())
        // Turns off nested scrolling, so the list does not scroll on its own inside a scrolling
        // parent.
        trainRecordRv.isNestedScrollingEnabled = false
        trainRecordRv.adapter = trainRecordItemAdapter
    }
}
