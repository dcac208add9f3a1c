/*
 * This DAO gives synchronous access to the body_data table: it inserts or replaces a measurement,
 * returns the full history in insertion order, or returns only the latest row.
 */
package com.selvelix.workout.fit.home.data

import androidx.annotation.Keep
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Keep
@Dao
interface BodyDataBeanDao {
    /**
     * If the unique genTimestamp already exists, REPLACE deletes the old row and inserts this one
     * under a new id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun add(bodyData: BodyDataBean)

    @Query("SELECT * FROM body_data ORDER BY id")
    fun getAllHistory(): MutableList<BodyDataBean>

    /**
     * The highest id is the most recently inserted row. The result is null when the table is
     * empty.
     */
    @Query("SELECT * FROM body_data ORDER BY id DESC LIMIT 1")
    fun getLastData(): BodyDataBean?
}
