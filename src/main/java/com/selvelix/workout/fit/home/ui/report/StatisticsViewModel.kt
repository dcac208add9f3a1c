/*
 * Holds the weekly report screen's state: the selected week range, the completed trainings for
 * each day of that range, and the daily goals for the current week keyed by weekday. currentWeek,
 * lastWeek and nextWeek set the range on the caller's thread and then call loadChartData.
 * loadChartData reads that range inside a coroutine on the IO dispatcher, queries the database and
 * posts the results back through LiveData. getWeekDay loads the goals separately and does not
 * depend on the selected range.
 */
package com.selvelix.workout.fit.home.ui.report

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.selvelix.workout.fit.home.VApp
import com.selvelix.workout.fit.home.data.AppDatabase
import com.selvelix.workout.fit.home.data.CompletedTraining
import com.selvelix.workout.fit.home.data.CompletedTrainingRepository
import com.selvelix.workout.fit.home.data.DailyTrainingGoal
import com.selvelix.workout.fit.home.data.DailyTrainingGoalRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.util.DateUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class StatisticsViewModel : ViewModel() {
    private val mReportDate = MutableLiveData<Pair<ReportDate, ReportDate>>()
    private val mChartData = MutableLiveData<List<List<CompletedTraining>>?>()
    private var mWeeklyDate: MutableLiveData<Map<Int, DailyTrainingGoal?>> = MutableLiveData()
    private val calChart = MutableLiveData<Boolean>()

    // 读取时返回 mWeeklyDate，赋值只写入本属性自己的字段
    var weeklyDate: MutableLiveData<Map<Int, DailyTrainingGoal?>> = MutableLiveData()
        get() = mWeeklyDate

    /**
     * Queries this week's goals off the main thread and posts a map keyed by each goal's
     * dayOfWeek. A weekday with no goal is simply an absent key. If two goals share a dayOfWeek,
     * the later one in the query result overwrites the earlier.
     */
    fun getWeekDay() {
        viewModelScope.launch(Dispatchers.IO) {
            // 1. 获取日期范围
            val weekRange = DateUtils.getCurrentWeekRange()
            // 2. 构造 DailyTrainingGoalRepository
            val db = AppDatabase.getInstance(VApp.sIns)
            val repository = DailyTrainingGoalRepository.getInstance(db.dailyTrainingGoalDao())

            // 3. 查询日期范围内的每日目标
            val dailyGoals = repository.getDailyGoalByDate(weekRange.first.dateTime, weekRange.second.dateTime)

            // 4. 转换为以 dayOfWeek 为键的 Map<Int, DailyTrainingGoal>
            val map = mutableMapOf<Int, DailyTrainingGoal?>()
            dailyGoals.forEach { goal ->
                map[goal.dayOfWeek] = goal
            }

            // 5. 更新 LiveData
            mWeeklyDate.postValue(map)
        }
    }

    /**
     * Computed once per view model, so the labels stay those of the week in which they were first
     * read.
     */
    val weeklyDateStr: List<String> by lazy {
        return@lazy getWeekDayStr()
    }

    val dayOfWeek: Int by lazy {
        Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
    }

    /**
     * Returns seven two-digit day-of-month labels, Sunday first, because firstDayOfWeek + i runs
     * through the SUNDAY..SATURDAY constants 1..7. For example, on Wednesday the 10th it gives
     * "07" through "13".
     */
    private fun getWeekDayStr(): List<String> {
        // weeks run Sunday to Saturday here, as in DateUtils' week ranges, whatever the locale
        val calendar = Calendar.getInstance().apply { firstDayOfWeek = Calendar.SUNDAY }
        val firstDayOfWeek = calendar.firstDayOfWeek // 获取周的第一天
        val weekdays = mutableListOf<String>()

        for (i in 0..6) { // 遍历一周的每一天
            calendar.set(Calendar.DAY_OF_WEEK, firstDayOfWeek + i)
            val dateFormat = SimpleDateFormat("dd", Locale.getDefault())
            val date = dateFormat.format(calendar.time)
            weekdays.add(date)
        }
        return weekdays
    }

    val reportDate: MutableLiveData<Pair<ReportDate, ReportDate>>
        get() = mReportDate
    val chartData: MutableLiveData<List<List<CompletedTraining>>?>
        get() = mChartData

    val isCalChart: MutableLiveData<Boolean>
        get() = calChart

    /**
     * The range is set synchronously before loadChartData launches, so the coroutine reads the new
     * week.
     */
    fun currentWeek() {
        mReportDate.value = DateUtils.getCurrentWeekRange()
        loadChartData()
    }

    fun lastWeek() {
        // Steps back from the current range's start date. Before any range is set, an empty string
        // is handed to DateUtils instead.
        mReportDate.value = DateUtils.getPreviousWeekRange(reportDate.value?.first?.dateStr ?: "")
        loadChartData()
    }

    fun nextWeek() {
        mReportDate.value = DateUtils.getNextWeekRange(reportDate.value?.second?.dateStr ?: "")
        loadChartData()
    }

    /**
     * Adds one list per date that DateUtils returns for the week starting at the range's start, in
     * that order, so list index matches date order. If getWeekDates returns null, an empty list is
     * posted.
     */
    fun loadChartData() {
        viewModelScope.launch(Dispatchers.IO) {
            val data = mutableListOf<List<CompletedTraining>>()
            DateUtils.getWeekDates(reportDate.value?.first?.dateStr)?.forEach {
                val db = AppDatabase.getInstance(VApp.sIns)
                val repository = CompletedTrainingRepository.getInstance(db.completedTrainingDao())
                data.add(repository.getTrainingByDate(it.time))
            }

            mChartData.postValue(data)
        }
    }
}
