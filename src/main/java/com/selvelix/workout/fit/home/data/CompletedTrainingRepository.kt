/*
 * Wraps a CompletedTrainingDao in a process-wide singleton and passes every read and write
 * straight to it without caching anything. Each property getter makes a fresh DAO call whenever it
 * is read, so two reads of allData or lastTraining can differ if rows were added in between.
 */
package com.selvelix.workout.fit.home.data

import androidx.annotation.Keep
import java.util.Calendar

/**
 * Repository module for handling completed training data operations.
 */
@Keep
class CompletedTrainingRepository private constructor(private val completedTrainingDao: CompletedTrainingDao) {

    val allData: List<CompletedTraining>
        get() = completedTrainingDao.getAllData()

    val dataSize: Int
        get() = completedTrainingDao.getDataSize()

    fun addCompleteTraining(completedTraining: CompletedTraining) {
        completedTrainingDao.add(completedTraining)
    }

    val lastTraining: CompletedTraining?
        get() = completedTrainingDao.getLastTraining()

    fun getTrainingByDate(completedTimestamp: Long) = completedTrainingDao.getTrainingByDate(completedTimestamp)

    private fun toFormatDate(calendar: Calendar): String {
        return StringBuilder().append(calendar[Calendar.YEAR]).append(calendar[Calendar.MONTH])
            .append(calendar[Calendar.DAY_OF_YEAR]).toString()
    }

    companion object {

        // For Singleton instantiation
        @Volatile
        private var instance: CompletedTrainingRepository? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists, and
         * the second check inside the lock ensures only one instance is built; the DAO passed on
         * any later call is ignored.
         */
        fun getInstance(completedTrainingDao: CompletedTrainingDao): CompletedTrainingRepository {
            return instance ?: synchronized(this) {
                instance
                    ?: CompletedTrainingRepository(completedTrainingDao)
                        .also { instance = it }
            }

        }
    }
}
