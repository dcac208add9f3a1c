/*
 * This entity records one finished training session for a plan and day. It stores durations,
 * calories, action count and a millisecond completion time. addActionCount and addCal update the
 * counters in memory, and the row reaches the database only through CompletedTrainingDao.add.
 */
package com.selvelix.workout.fit.home.data

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.util.LogUtils
import java.util.Date

@Keep
@Entity(tableName = "completed_training")
data class CompletedTraining(
    val planId: Int,
    val dayOfPlan: Int,
    // 花费时间
    var costTime: Int = 0,
    // 整个锻炼时间
    var costTimeWithRest: Int = 0,
    var cal: Double = 0.toDouble(),
    var actionCount: Int = 0,
    var completedTimestamp: Long = Date().time,
) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    /**
     * This changes only the in-memory object; the change is saved only when the row is written
     * again.
     */
    fun addActionCount() {
        actionCount += 1
        LogUtils.logInt(actionCount)
    }

    fun addCal(newCal: Double) {
        cal += newCal
    }

    /**
     * costTime is treated as milliseconds and cut down to whole minutes, so 150000 gives "2" and
     * anything under 60000 gives "0".
     */
    val timeStr: String
        get() = (costTime / 1000 / 60).toString()
}
