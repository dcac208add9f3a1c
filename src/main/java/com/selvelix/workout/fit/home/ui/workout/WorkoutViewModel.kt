/*
 * Parses ten training-plan JSON assets into four category lists, reads whether a goal is set, and
 * loads this week's daily goal records and, on request, the latest completed training. The
 * constructor fills the plan list and the goal flag at once and starts getWeekDay, so those values
 * exist before any observer attaches. Database reads run on Dispatchers.IO in viewModelScope and
 * publish with postValue, so they stop if the ViewModel is cleared first.
 */
package com.selvelix.workout.fit.home.ui.workout

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selvelix.workout.fit.home.VApp
import com.selvelix.workout.fit.home.data.AppDatabase
import com.selvelix.workout.fit.home.data.CompletedTraining
import com.selvelix.workout.fit.home.data.CompletedTrainingRepository
import com.selvelix.workout.fit.home.data.DailyTrainingGoal
import com.selvelix.workout.fit.home.data.DailyTrainingGoalRepository
import com.selvelix.workout.fit.home.ui.workout.model.TrainingPlanModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util.AssetsUtils
import app.util.DateUtils
import app.util.PrefsStore
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashMap
import java.util.Locale

class WorkoutViewModel : ViewModel() {

    /**
     * 最近的运动记录
     */
    private val mCompletedTraining = MutableLiveData<CompletedTraining>()
    val completedTraining: MutableLiveData<CompletedTraining> = mCompletedTraining

    /**
     * 训练数据
     */
    private val mDataList = MutableLiveData<List<List<TrainingPlanModel>>>()
    val dataList: MutableLiveData<List<List<TrainingPlanModel>>> = mDataList

    /**
     * 是否设定过目标
     */
    private var mGoalSetStatus = MutableLiveData<Boolean>()
    var goalSetStatus: MutableLiveData<Boolean> = MutableLiveData()
        get() = mGoalSetStatus

    /**
     * 七天记录状况
     */
    private var mWeeklyDate = MutableLiveData<Map<Int, DailyTrainingGoal>>()
    var weeklyDate: MutableLiveData<Map<Int, DailyTrainingGoal>> = MutableLiveData()
        get() = mWeeklyDate

    /**
     * 一周每天的日期
     */
    val weeklyDateStr: List<String> by lazy {
        getWeekDayStr()
    }
    /**
     * Computed once on first access, with 1 meaning Sunday up to 7 for Saturday, and not refreshed
     * if the ViewModel lives past midnight.
     */
    val dayOfWeek: Int by lazy {
        Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
    }

    init {
        val planFiles =
            arrayOf("Abs_easy.json", "Abs_mid.json", "Abs_hard.json",
                    "Body_easy.json", "Body_mid.json", "Body_hard.json",
                    "Hip_easy.json", "Hip_mid.json", "Hip_hard.json",
                    "stretching.json")
        // 储存每个数据List
        val total: ArrayList<ArrayList<TrainingPlanModel>> = arrayListOf()
        // 0 代表腹肌 1 代表臀胯 2 代表身体 3 代表拉伸
        total.add(arrayListOf())
        total.add(arrayListOf())
        total.add(arrayListOf())
        total.add(arrayListOf())
        // Each file is parsed on the creating thread; within a category, plans keep the order of
        // planFiles, and a plan whose category matches none of the four is left out.
        for (planFile in planFiles) {
            val plan = Gson().fromJson(AssetsUtils.getStringFromAsset(planFile),
                    TrainingPlanTypeToken().type) as TrainingPlanModel

            // 放到内部的数据类型里
            when {
                plan.category == TrainingPlanModel.absCategory ->
                    total[0].add(plan)
                plan.category == TrainingPlanModel.buttocksCategory ->
                    total[1].add(plan)
                plan.category == TrainingPlanModel.bodyCategory ->
                    total[2].add(plan)
                plan.category == TrainingPlanModel.stretchingCategory ->
                    total[3].add(plan)
            }
        }

        // Uses setValue, which LiveData only allows on the main thread.
        mDataList.value = total

        mGoalSetStatus.value = PrefsStore.hasGoal()
        getWeekDay()
    }

    /**
     * 一周的日期
     */
    private fun getWeekDayStr(): MutableList<String> {
        val calendar = Calendar.getInstance()
        // The marked days are Calendar.DAY_OF_WEEK (1 = Sunday) of a Sunday..Saturday week.
        calendar.firstDayOfWeek = Calendar.SUNDAY
        val firstDayOfWeek = calendar.firstDayOfWeek
        val listWeek: MutableList<String> = mutableListOf()
        for (position in 0..6) {
            // Steps through the current week from Sunday, giving seven day-of-month strings
            // such as "05".."11".
            calendar.set(Calendar.DAY_OF_WEEK, firstDayOfWeek + position)
            val format = SimpleDateFormat("dd", Locale.getDefault())
            listWeek.add(format.format(calendar.time))
        }
        return listWeek
    }

    /**
     * 从数据库加载最近的运动记录
     */
    fun getLastTraining() {
        viewModelScope.launch(Dispatchers.IO) {
            val lastTraining = CompletedTrainingRepository.getInstance(
                    AppDatabase.getInstance(VApp.context).completedTrainingDao()).lastTraining
            // Posts only when the id changes, so observers are not woken for the same record
            // again; a null result while a record is held is posted as null, while two nulls post
            // nothing.
            if (lastTraining?.id != mCompletedTraining.value?.id) mCompletedTraining.postValue(
                    lastTraining)
        }
    }

    /**
     * 一周状态
     */
    fun getWeekDay() {
        viewModelScope.launch(Dispatchers.IO) {
            // Its first and second dateTime are passed as the date bounds of the query below.
            val ranges = DateUtils.getCurrentWeekRange()
            // 获取每天的记录状态
            val weeklyGoal = DailyTrainingGoalRepository
                .getInstance(AppDatabase.getInstance(VApp.context).dailyTrainingGoalDao())
                .getDailyGoalByDate(ranges.first.dateTime, ranges.second.dateTime)

            // 整理出来, 放到map里
            val map = LinkedHashMap<Int, DailyTrainingGoal>()
            // Keyed by the record's dayOfWeek, so two records on the same day leave only the later
            // one, while the key keeps the slot of its first insertion.
            weeklyGoal.forEach {
                map[it.dayOfWeek] = it
            }
            mWeeklyDate.postValue(map)
        }
    }

    /**
     * Subclassing TypeToken carries TrainingPlanModel as the Type handed to Gson.fromJson in init.
     */
    class TrainingPlanTypeToken : TypeToken<TrainingPlanModel>()


}
