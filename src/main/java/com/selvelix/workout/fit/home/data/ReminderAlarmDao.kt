/*
 * Room DAO for reminder_alarm rows, with insert, update, delete and two reads ordered by id.
 */
package com.selvelix.workout.fit.home.data

import androidx.annotation.Keep
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

/**
 * The Data Access Object for the [ReminderAlarmBean] entity.
 */
@Dao
@Keep
interface ReminderAlarmDao {

    @Query("SELECT * FROM reminder_alarm ORDER BY id DESC LIMIT 1")
    fun getLastReminderAlarm(): ReminderAlarmBean?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun add(reminderAlarmBean: ReminderAlarmBean)

    @Delete
    fun deleteReminder(reminderAlarmBean: ReminderAlarmBean)

    @Update
    fun updateAlarm(reminderAlarmBean: ReminderAlarmBean)

    /**
     * Ascending id order, so rows come back in the order their ids were assigned.
     */
    @Query("SELECT * FROM reminder_alarm ORDER BY id")
    fun getAllReminderAlarm(): List<ReminderAlarmBean>
}
