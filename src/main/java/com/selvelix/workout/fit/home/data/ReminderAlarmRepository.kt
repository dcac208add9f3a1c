/*
 * Singleton wrapper that forwards reminder alarm reads, inserts and deletes to ReminderAlarmDao
 * without caching.
 */
package com.selvelix.workout.fit.home.data

import androidx.annotation.Keep

/**
 * Repository module for handling reminder alarm data operations.
 */
@Keep
class ReminderAlarmRepository private constructor(private val reminderAlarmDao: ReminderAlarmDao) {

    /**
     * Runs the query on every read of the property, returning rows in ascending id order.
     */
    val allReminderAlarm
        get() = reminderAlarmDao.getAllReminderAlarm()

    /**
     * Because the DAO insert uses REPLACE, a bean whose id already exists overwrites that row.
     */
    fun addReminderAlarm(reminderAlarmBean: ReminderAlarmBean) {
        reminderAlarmDao.add(reminderAlarmBean)
    }

    fun deleteReminder(reminderAlarmBean: ReminderAlarmBean) {
        reminderAlarmDao.deleteReminder(reminderAlarmBean)
    }

    fun getLastReminderAlarm() = reminderAlarmDao.getLastReminderAlarm()

    companion object {

        // For Singleton instantiation
        @Volatile
        private var instance: ReminderAlarmRepository? = null

        // Only the first call's DAO is used; later arguments are ignored once the instance exists.
        fun getInstance(reminderAlarmDao: ReminderAlarmDao): ReminderAlarmRepository {
            return instance ?: synchronized(this) {
                instance
                    ?: ReminderAlarmRepository(reminderAlarmDao)
                        .also { instance = it }
            }

        }
    }
}
