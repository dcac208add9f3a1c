/*
 * This is the Room database for the app's four entity tables, at schema version 2. getInstance
 * creates it once per process, and DAO users such as NotifiReceiver share that instance. An
 * upgrade from 1 to 2 runs MIGRATION_1_2, which keeps existing data and only adds the
 * reminder_alarm table. Any version change without a registered path drops and recreates every
 * table. Main-thread queries are allowed, so DAO calls run synchronously on whatever thread makes
 * them.
 */
package com.selvelix.workout.fit.home.data

import android.content.Context
import androidx.annotation.Keep
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

@Keep
@Database(
    entities = [
        CompletedTraining::class,
        DailyTrainingGoal::class,
        BodyDataBean::class,
        ReminderAlarmBean::class,
    ],
    version = 2,
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun completedTrainingDao(): CompletedTrainingDao
    abstract fun dailyTrainingGoalDao(): DailyTrainingGoalDao
    abstract fun bodyDataBeanDao(): BodyDataBeanDao
    abstract fun reminderAlarmDao(): ReminderAlarmDao

    companion object {
        const val DATABASE_NAME = "women_fit"

        @Volatile
        private var instance: AppDatabase? = null

        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // These column names, types and nullability must match what Room derives from
                // ReminderAlarmBean, or schema validation fails when the migrated database is
                // opened.
                database.execSQL("CREATE TABLE IF NOT EXISTS `reminder_alarm` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `days` TEXT NOT NULL, `time` TEXT NOT NULL, `isOpen` INTEGER NOT NULL)")
            }
        }

        fun getMigration(): Migration {
            return MIGRATION_1_2
        }

        fun getInstance(context: Context): AppDatabase {
            // This is double-checked locking. The volatile read skips the lock once the database
            // exists, and the second check inside the lock stops two racing threads from each
            // building one. Only the context from the first call is used.
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }
        }

        fun buildDatabase(context: Context): AppDatabase {
            return Room.databaseBuilder(
                context,
                AppDatabase::class.java,
                DATABASE_NAME,
            ).fallbackToDestructiveMigration().addMigrations(getMigration())
                .addCallback(object : Callback() {}).allowMainThreadQueries().build()
        }
    }
}
