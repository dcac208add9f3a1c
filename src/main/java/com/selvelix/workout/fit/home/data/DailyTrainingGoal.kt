/*
 * Room entity for the daily_training_goal table; the unique index allows at most one row per
 * completedTimestamp value.
 */
package com.selvelix.workout.fit.home.data

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "daily_training_goal",
    indices = [Index("completedTimestamp", unique = true)]
)
@Keep
data class DailyTrainingGoal(
    val dayOfWeek: Int,
    val completedTimestamp: Long = 0
) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it; 0 lets Room generate it.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
