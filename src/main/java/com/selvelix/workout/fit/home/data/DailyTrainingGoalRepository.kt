/*
 * Records daily training goals through a singleton around DailyTrainingGoalDao, storing each with
 * its Calendar day of week and the value DateUtils.toDayTimestamp gives for the date. Both add
 * overloads build the same entity, one for now and one for a given date, and rely on the DAO's
 * ignore-on-conflict insert, so a repeated timestamp adds no row.
 */
package com.selvelix.workout.fit.home.data

import androidx.annotation.Keep
import app.util.DateUtils
import app.util.LogUtils
import java.util.Calendar
import java.util.Date

@Keep
class DailyTrainingGoalRepository private constructor(private val dailyTrainingGoalDao: DailyTrainingGoalDao) {
    fun addDailyGoal() {
        val calendar = Calendar.getInstance()
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday in the default time zone, so a
        // Wednesday stores 4.
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
        val dailyGoal = DailyTrainingGoal(dayOfWeek, DateUtils.toDayTimestamp(Date()))
        dailyTrainingGoalDao.add(dailyGoal)
    }

    fun getDailyGoalByDate(startDate: Long, endDate: Long) =
        dailyTrainingGoalDao.getDailyGoalByDate(startDate, endDate)

    fun addDailyGoal(date: Date) {
        // The calendar is set to the given date, so the stored day of week matches that date
        // rather than today.
        val calendar = Calendar.getInstance().also {
            it.time = date
        }
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
        LogUtils.log("dayOfWeek $dayOfWeek")
        val dailyGoal = DailyTrainingGoal(dayOfWeek, DateUtils.toDayTimestamp(date))
        dailyTrainingGoalDao.add(dailyGoal)
    }

    companion object {

        // For Singleton instantiation
        @Volatile
        private var instance: DailyTrainingGoalRepository? = null

        /**
         * Only the first call's DAO is used; later arguments are ignored once the instance exists.
         */
        fun getInstance(dailyTrainingGoalDao: DailyTrainingGoalDao): DailyTrainingGoalRepository {
            return instance ?: synchronized(this) {
                instance
                    ?: DailyTrainingGoalRepository(dailyTrainingGoalDao)
                        .also { instance = it }
            }
        }
    }
}
