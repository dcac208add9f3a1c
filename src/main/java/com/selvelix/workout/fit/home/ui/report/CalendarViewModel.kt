/*
 * Loads completed trainings for a report date and publishes one record per plan day. setReportDate
 * stores the date and starts a background query, and the fragment observes getReportData. Each
 * date change launches a new coroutine on the IO dispatcher, which posts its filtered list when
 * done.
 */
package com.selvelix.workout.fit.home.ui.report

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selvelix.workout.fit.home.VApp
import com.selvelix.workout.fit.home.data.AppDatabase
import com.selvelix.workout.fit.home.data.CompletedTraining
import com.selvelix.workout.fit.home.data.CompletedTrainingRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CalendarViewModel : ViewModel() {

    private val mReportData = MutableLiveData<List<CompletedTraining>>()

    private val mReportDate = MutableLiveData<Long>()

    fun getReportData(): MutableLiveData<List<CompletedTraining>> {
        return mReportData
    }

    fun setReportDate(newDate: Long) {
        // Uses setValue, so callers must be on the main thread, as the fragment's listeners are.
        mReportDate.value = newDate
        getChartData()
    }

    private fun getChartData() {
        viewModelScope.launch(Dispatchers.IO) {
            val completedTrainingRepository =
                    CompletedTrainingRepository.getInstance(
                            AppDatabase.getInstance(VApp.sIns).completedTrainingDao()
                    )
            val list =
                    completedTrainingRepository.getTrainingByDate(mReportDate.value ?: 0)

            val map = LinkedHashMap<String, CompletedTraining>()

            // Keep only the record with the most actions for each plan day
            for (record in list) {
                // Example: plan 3, day 2 gives the key "3_2".
                val key =
                        record.planId.toString() + "_" + record.dayOfPlan.toString()

                if (map.containsKey(key)) {
                    val kept = map.get(key)

                    val keptActionCount = kept?.actionCount ?: 0

                    // Strict comparison keeps the earlier record on a tie. For example, "3_2" with
                    // 5 then 8 actions keeps the one with 8. LinkedHashMap keeps keys in order of
                    // first appearance.
                    if (keptActionCount < record.actionCount) {
                        map[key] = record
                    }
                } else {
                    map[key] = record
                }
            }

            // postValue is required because this runs off the main thread.
            mReportData.postValue(map.values.toList())
        }
    }
}
