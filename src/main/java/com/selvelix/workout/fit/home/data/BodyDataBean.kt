/*
 * This entity holds one body-measurement row per genTimestamp. genTimestamp defaults to
 * DateUtils.toDayTimestamp of the current date, and its unique index makes the DAO's REPLACE
 * insert overwrite an earlier row with the same value.
 */
package com.selvelix.workout.fit.home.data

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import app.util.DateUtils
import java.util.Date

@Keep
@Entity(tableName = "body_data", indices = [Index("genTimestamp", unique = true)])
data class BodyDataBean(
    var height: Int = 0,
    var weight: Int = 0,
    var targetWeight: Int = 0,
    var genTimestamp: Long = DateUtils.toDayTimestamp(Date()),
) {
    /**
     * With autoGenerate, an id of 0 means the row has not been inserted yet, and Room assigns the
     * next id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
