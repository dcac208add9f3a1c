/*
 * This DAO gives synchronous access to completed_training rows: it inserts or replaces a row,
 * looks rows up by exact completion timestamp, and returns the latest row, all rows, or the row
 * count.
 */
package com.selvelix.workout.fit.home.data

import androidx.annotation.Keep
import androidx.annotation.NonNull
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Keep
@Dao
interface CompletedTrainingDao {

    /**
     * A new object has id 0, so each add inserts a fresh row. Passing an object that already has
     * an id replaces the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun add(completedTraining: CompletedTraining)

    /**
     * The match is exact to the millisecond, so only rows saved with exactly this
     * completedTimestamp are returned. The result is an empty list when none match.
     */
    @Query("SELECT * FROM completed_training WHERE completedTimestamp = (:completedTimestamp)")
    fun getTrainingByDate(@NonNull completedTimestamp: Long): List<CompletedTraining>

    /**
     * The highest id is the most recently inserted session. The result is null when the table is
     * empty.
     */
    @Query("SELECT * FROM completed_training ORDER BY id DESC LIMIT 1")
    fun getLastTraining(): CompletedTraining?

    @Query("SELECT * FROM completed_training")
    fun getAllData(): MutableList<CompletedTraining>

    /**
     * This returns 0 for an empty table.
     */
    @Query("SELECT COUNT(*) FROM completed_training")
    fun getDataSize(): Int
}
