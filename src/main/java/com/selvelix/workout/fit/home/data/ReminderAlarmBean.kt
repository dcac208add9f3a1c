package com.selvelix.workout.fit.home.data

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * By default days lists seven comma-separated values, 0 through 6, and time is empty.
 */
@Entity(tableName = "reminder_alarm")
@Keep
data class ReminderAlarmBean(
    /**
     * Unique ID for the entity.
     * Defaults to 0 so that Room populates it automatically
     * */
    @PrimaryKey(autoGenerate = true) var id: Int = 0,
    var type: Int = 1,
    var days: String = "0,1,2,3,4,5,6",
    var time: String = "",
    var isOpen: Boolean = true
)
