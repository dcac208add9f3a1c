/*
 * Holds the screen's shared state: the plan, the completed-day count and the chosen day's action,
 * which the activity observes in that chain.
 */
package com.selvelix.workout.fit.home.ui.workout.trainlist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvelix.workout.fit.home.ui.workout.model.Action
import com.selvelix.workout.fit.home.ui.workout.model.TrainingPlanModel

class ActionListViewModel : ViewModel() {
    val trainingPlanModel = MutableLiveData<TrainingPlanModel>()
    val currentProgress = MutableLiveData<Int>()
    val currentAction = MutableLiveData<Action>()
}
