/*
 * Exercises the Room database and its four repositories on a new database per test: body data kept
 * once per day, completed trainings found by day, one daily goal per date, reminders added,
 * replaced and deleted, the upgrade from version 1, and parceling of a training plan. open clears
 * the singletons before AppDatabase.getInstance, so every repository is built over this test's
 * database.
 */
package com.selvelix.workout.fit.home.data

import android.os.Parcel
import com.selvelix.workout.fit.home.AppSingletons
import com.selvelix.workout.fit.home.ui.workout.model.Action
import com.selvelix.workout.fit.home.ui.workout.model.RelaxAction
import com.selvelix.workout.fit.home.ui.workout.model.TrainingPlanModel
import com.selvelix.workout.fit.home.ui.workout.model.TrainningAction
import com.selvelix.workout.fit.home.ui.workout.model.WarmAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private lateinit var db: AppDatabase

    @Before
    fun open() {
        AppSingletons.reset()
        db = AppDatabase.getInstance(RuntimeEnvironment.getApplication())
    }

    @Test
    fun bodyDataKeepsOneRecordPerDay() {
        // getLastData is null on an empty table.
        val repository = BodyDataBeanRepository.getInstance(db.bodyDataBeanDao())
        assertNull(repository.getLastData())
        repository.addBodyData(BodyDataBean(170, 60, 55))
        // A second record on the same day replaces the first: one history entry, weight 58.
        repository.addBodyData(BodyDataBean(170, 58, 55))
        assertEquals(listOf(58), repository.getAllHistory().map { it.weight })
        assertEquals(58, repository.getLastData()!!.weight)
    }

    @Test
    fun completedTrainingIsFoundByItsDay() {
        val repository = CompletedTrainingRepository.getInstance(db.completedTrainingDao())
        // Midnight of a fixed day with milliseconds zeroed, so the day key matches exactly.
        val day = Calendar.getInstance().apply { set(2026, 11, 14, 0, 0, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis
        repository.addCompleteTraining(CompletedTraining(3, 2, 60_000, 90_000, 12.5, 8, day))
        // The second training falls exactly one day (86_400_000 ms) later.
        repository.addCompleteTraining(CompletedTraining(4, 1, completedTimestamp = day + 86_400_000))
        assertEquals(2, repository.dataSize)
        // lastTraining is the later record, plan 4.
        assertEquals(4, repository.lastTraining!!.planId)
        // Only the first training is on day; the one 24 h later is not returned.
        val found = repository.getTrainingByDate(day).single()
        assertEquals(listOf(3, 2, 8), listOf(found.planId, found.dayOfPlan, found.actionCount))
        assertEquals(12.5, found.cal, 0.0)
    }

    @Test
    fun dailyGoalIsStoredOncePerDate() {
        val repository = DailyTrainingGoalRepository.getInstance(db.dailyTrainingGoalDao())
        // A fixed Monday at 9:30; seconds keep the current clock's value, since this set leaves
        // them alone.
        val monday = Calendar.getInstance().apply { set(2026, 11, 14, 9, 30) }.time
        repository.addDailyGoal(monday)
        // One hour later on the same day: no second goal is stored.
        repository.addDailyGoal(Date(monday.time + 3_600_000))
        // 0 to Long.MAX_VALUE spans every stored date.
        val goals = repository.getDailyGoalByDate(0, Long.MAX_VALUE)
        assertEquals(1, goals.size)
        assertEquals(Calendar.MONDAY, goals[0].dayOfWeek)
    }

    @Test
    fun remindersAreAddedReplacedAndDeleted() {
        val repository = ReminderAlarmRepository.getInstance(db.reminderAlarmDao())
        // Other fields keep their defaults; isOpen reads as true below.
        repository.addReminderAlarm(ReminderAlarmBean(time = "06:00"))
        repository.addReminderAlarm(ReminderAlarmBean(time = "18:30", days = "0,2"))
        val first = repository.allReminderAlarm[0]
        // A copy keeps its key, so adding it replaces the first row instead of adding a third.
        repository.addReminderAlarm(first.copy(isOpen = false))
        assertEquals(listOf("06:00" to false, "18:30" to true), repository.allReminderAlarm.map { it.time to it.isOpen })
        // The last reminder is the 18:30 one: only 06:00 remains after deleting it.
        repository.deleteReminder(repository.getLastReminderAlarm()!!)
        assertEquals(listOf("06:00"), repository.allReminderAlarm.map { it.time })
    }

    @Test
    fun version1DatabaseGetsTheReminderTableAndKeepsItsRecords() {
        db.completedTrainingDao().add(CompletedTraining(3, 2, completedTimestamp = 1L))
        // Drops the reminder table and sets the schema version to 1, so the next open runs the
        // upgrade from version 1.
        db.openHelper.writableDatabase.apply { execSQL("DROP TABLE reminder_alarm"); version = 1 }
        // The current connection is closed before the same file is opened again.
        db.close()
        // buildDatabase opens a new instance directly, apart from the cached singleton.
        val upgraded = AppDatabase.buildDatabase(RuntimeEnvironment.getApplication())
        upgraded.reminderAlarmDao().add(ReminderAlarmBean(time = "06:00"))
        assertEquals(listOf("06:00"), upgraded.reminderAlarmDao().getAllReminderAlarm().map { it.time })
        // The training row written before the downgrade survives the upgrade.
        assertEquals(1, upgraded.completedTrainingDao().getDataSize())
        upgraded.close()
    }

    @Test
    fun planModelSurvivesParcel() {
        // One day with one action of each kind, passed in relax, training, warm order.
        val day = Action(mutableListOf(RelaxAction("7", 20)), mutableListOf(TrainningAction("3", 12)),
            mutableListOf(WarmAction("1", 30)))
        val plan = TrainingPlanModel(5, mutableListOf(day), "ABS", 2, "Intermediate", 41.0)
        val parcel = Parcel.obtain()
        plan.writeToParcel(parcel, 0)
        // Rewinds to the start; otherwise createFromParcel would read from the end of the written
        // data.
        parcel.setDataPosition(0)
        val copy = TrainingPlanModel.CREATOR.createFromParcel(parcel)
        assertEquals(listOf(5, "ABS", 2, "Intermediate", 41.0),
            listOf(copy.planId, copy.category, copy.levelCode, copy.levelName, copy.allCals))
        // allActions lists them warm, training, relax: files 1, 3, 7 and repeats 30, 12, 20.
        assertEquals(listOf("1", "3", "7"), copy.actions[0].allActions.map { it.filename })
        assertEquals(listOf(30, 12, 20), copy.actions[0].allActions.map { it.repeat })
    }
}
