/*
 * Loads the most recent completed training record from the database on a background thread into
 * LiveData, and saves an integer feeling level to preferences.
 */
package com.selvelix.workout.fit.home.ui.workout.finish

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selvelix.workout.fit.home.VApp
import com.selvelix.workout.fit.home.data.AppDatabase
import com.selvelix.workout.fit.home.data.CompletedTraining
import com.selvelix.workout.fit.home.data.CompletedTrainingRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util.PrefsStore

class FinishTrainViewModel : ViewModel() {

    private val mCompletedTraining = MutableLiveData<CompletedTraining>()
    fun getCompletedTraining() = mCompletedTraining

    /**
     * Must be set before setFeeling, which saves whatever value it holds then; defaults to 0.
     */
    var feelingLevel = 0

    fun getLastTraining() {
        // postValue is used because this runs on an IO thread; observers get the record later on
        // the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            mCompletedTraining.postValue(CompletedTrainingRepository.getInstance(AppDatabase.getInstance(VApp.context).completedTrainingDao()).lastTraining)
        }
    }

    fun setFeeling() {
        PrefsStore.setFeeling(feelingLevel)
    }

}
