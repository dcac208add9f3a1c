/*
 * Room DAO that inserts daily goals and reads them back by timestamp range.
 */
package com.selvelix.workout.fit.home.data

import androidx.annotation.Keep
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
@Keep
interface DailyTrainingGoalDao {

    /**
     * With the unique completedTimestamp index, a goal whose timestamp already exists is silently
     * dropped.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun add(dailyTrainingGoal: DailyTrainingGoal)

    /**
     * BETWEEN includes both ends, so rows exactly at startDate or endDate are returned.
     */
    @Query(
        "SELECT * FROM daily_training_goal WHERE completedTimestamp BETWEEN (:startDate)" +
                " AND (:endDate)"
    )
    fun getDailyGoalByDate(startDate: Long, endDate: Long): List<DailyTrainingGoal>

}
