/*
 * Holds one BasicAction in a MutableLiveData, exposed read-write through basicAction so a screen
 * can both set and observe it.
 */
package com.selvelix.workout.fit.home.ui.workout.actionintro

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvelix.workout.fit.home.ui.workout.model.BasicAction

class ActionIntroViewModel : ViewModel() {

    private val mBasicAction = MutableLiveData<BasicAction>()

    val basicAction: MutableLiveData<BasicAction>
        get() = mBasicAction

}
