/*
 * Holds the state of one workout session as LiveData for the screen to observe and update: the
 * day's action set, the current action and its index, progress, status and a volume flag. The init
 * block seeds volume on, status 0 and progress -1. At the end, addCompleteTraining copies the
 * stopwatch's times and a day timestamp into the completed-training record, stops the timer and
 * stores the record on the IO dispatcher, then runs the caller's callback on Main.
 */
package com.selvelix.workout.fit.home.ui.workout.training

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util.DateUtils
import app.util.LogUtils
import app.util.StopwatchTimer
import com.selvelix.workout.fit.home.VApp
import com.selvelix.workout.fit.home.data.AppDatabase
import com.selvelix.workout.fit.home.data.CompletedTraining
import com.selvelix.workout.fit.home.data.CompletedTrainingRepository
import com.selvelix.workout.fit.home.ui.workout.model.Action
import com.selvelix.workout.fit.home.ui.workout.model.BasicAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TrainingViewModel : ViewModel() {
    private val mDayAction = MutableLiveData<Action>()
    /**
     * Plain field rather than LiveData, so changing it notifies no observer.
     */
    var mCurrentActionCompleted = false

    private val mHasVolume = MutableLiveData<Boolean>()

    private val mStatus = MutableLiveData<Int>()
    private val mCurrentActionIndex = MutableLiveData<Int>()
    private val mCurrentAction = MutableLiveData<BasicAction>()
    private val mCompletedTraining = MutableLiveData<CompletedTraining>()
    private val mProgressIndex = MutableLiveData<Int>()

    /**
     * Created on first access, then the same instance is used for the rest of the view model's
     * life, so addCompleteTraining reads the times this session recorded.
     */
    val mTrainingTimer: StopwatchTimer by lazy {
        StopwatchTimer()
    }

    init {
        mHasVolume.value = true
        mStatus.value = 0
        mProgressIndex.value = -1
    }

    fun addCompleteTraining(saveCall: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            LogUtils.log("mTrainingTimer.countTimeWithOutRest.toInt() = ${mTrainingTimer.workTime.toInt()}")
            LogUtils.log("mTrainingTimer.countTimeWithRest.toInt() = ${mTrainingTimer.restTime.toInt()}")
            mCompletedTraining.value?.costTime = mTrainingTimer.workTime.toInt()
            mCompletedTraining.value?.costTimeWithRest = mTrainingTimer.restTime.toInt()
            mCompletedTraining.value?.completedTimestamp = DateUtils.toDayTimestamp(null)
            mTrainingTimer.stop()
            val repository = CompletedTrainingRepository.getInstance(
                AppDatabase.getInstance(VApp.sIns).completedTrainingDao()
            )
            // If no record was ever posted, a new CompletedTraining(-1, 0) is stored instead.
            repository.addCompleteTraining(mCompletedTraining.value ?: CompletedTraining(-1, 0))
            // Child coroutine of the IO job, so the callback runs only after the repository call
            // returns.
            launch(Dispatchers.Main) {
                LogUtils.log("saveCalled")
                saveCall()
            }
        }
    }

    /**
     * Throws if dayAction has no value yet. For example, 3 warm-up, 2 relax and 10 training
     * actions give 15.
     */
    val allSize: Int
        get() = mDayAction.value!!.warmActions.size +
                mDayAction.value!!.relaxActions.size +
                mDayAction.value!!.trainningActions.size

    val completedTraining: MutableLiveData<CompletedTraining> get() = mCompletedTraining

    val currentAction: MutableLiveData<BasicAction> get() = mCurrentAction

    val currentActionIndex: MutableLiveData<Int> get() = mCurrentActionIndex

    val dayAction: MutableLiveData<Action> get() = mDayAction

    val hasVolume: MutableLiveData<Boolean> get() = mHasVolume

    val progressIndex: MutableLiveData<Int> get() = mProgressIndex

    val trainStatus: MutableLiveData<Int> get() = mStatus

}
