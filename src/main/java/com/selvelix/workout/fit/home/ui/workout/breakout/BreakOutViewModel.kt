/*
 * Holds LiveData for a workout break: a day action, a break time, a plus count, and the selected
 * and finishing actions with their indices, each one MutableLiveData reachable through both a
 * field and a property.
 */
package com.selvelix.workout.fit.home.ui.workout.breakout

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvelix.workout.fit.home.ui.workout.model.Action
import com.selvelix.workout.fit.home.ui.workout.model.BasicAction

class BreakOutViewModel : ViewModel() {
    @JvmField val mDayAction=MutableLiveData<Action>()
    @JvmField val mBreakTime=MutableLiveData<Int>()
    @JvmField val mPlusCount=MutableLiveData<Int>()
    @JvmField val mSelectedActionIndex=MutableLiveData<Int>()
    @JvmField val mSelectedAction=MutableLiveData<BasicAction>()
    @JvmField val mFinishActionIndex=MutableLiveData<Int>()
    @JvmField val mFinishAction=MutableLiveData<BasicAction>()
    val dayAction: MutableLiveData<Action> get()=mDayAction
    val breakTime: MutableLiveData<Int> get()=mBreakTime
    val plusCount: MutableLiveData<Int> get()=mPlusCount
    val selectedActionIndex: MutableLiveData<Int> get()=mSelectedActionIndex
    val selectedAction: MutableLiveData<BasicAction> get()=mSelectedAction
    val finishActionIndex: MutableLiveData<Int> get()=mFinishActionIndex
    val finishAction: MutableLiveData<BasicAction> get()=mFinishAction
    init {
        // Only the plus count starts at 0; other values stay null until set.
        mPlusCount.value=0
    }
}
