package com.selvelix.workout.fit.home

import com.selvelix.workout.fit.home.data.AppDatabase
import com.selvelix.workout.fit.home.data.BodyDataBeanRepository
import com.selvelix.workout.fit.home.data.CompletedTrainingRepository
import com.selvelix.workout.fit.home.data.DailyTrainingGoalRepository
import com.selvelix.workout.fit.home.data.ReminderAlarmRepository

/**
 * Robolectric keeps static state between tests while each test gets a new application and data folder: the app's
 * database and repository singletons are dropped before each test so they open this test's database.
 */
object AppSingletons {
    fun reset() {
        listOf(AppDatabase::class.java, BodyDataBeanRepository::class.java, CompletedTrainingRepository::class.java,
            DailyTrainingGoalRepository::class.java, ReminderAlarmRepository::class.java).forEach {
            it.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
    }
}
