/*
 * Holds the plan shown by the list screen in LiveData that the activity both writes and observes.
 */
package com.selvelix.workout.fit.home.ui.workout.trainlist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvelix.workout.fit.home.ui.workout.model.TrainingPlanModel

class StretchingListViewModel : ViewModel() {
    private val mTrainingPlanModel = MutableLiveData<TrainingPlanModel>()
    /**
     * The getter returns the mutable instance itself, so callers can set values.
     */
    val trainingPlanModel: MutableLiveData<TrainingPlanModel>
        get() = mTrainingPlanModel
}
