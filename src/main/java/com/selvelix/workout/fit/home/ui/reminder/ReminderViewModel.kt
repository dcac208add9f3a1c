/*
 * Keeps the saved reminders in LiveData for the reminder screen and runs every database read and
 * write through the reminder repository on the IO dispatcher. Both add and delete reload the whole
 * list once the write has finished, and adding also schedules an alarm at the reminder's time, so
 * observers of reminderList see each change without asking for it.
 */
package com.selvelix.workout.fit.home.ui.reminder

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util.LogUtils
import app.util.TrainReminderScheduler
import com.selvelix.workout.fit.home.VApp
import com.selvelix.workout.fit.home.data.AppDatabase
import com.selvelix.workout.fit.home.data.ReminderAlarmBean
import com.selvelix.workout.fit.home.data.ReminderAlarmRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReminderViewModel : ViewModel() {
    /**
     * Written only with postValue from IO coroutines; the UI reads it through reminderList.
     */
    private val mReminders = MutableLiveData<List<ReminderAlarmBean>>()

    val reminderList: LiveData<List<ReminderAlarmBean>>
        get() = mReminders

    /**
     * Null means not yet known; nothing in this class sets or reads it.
     */
    var hasPermission: Boolean? = null

    init {
        getAllData()
    }

    fun addOrChangeReminder(reminderAlarmBean: ReminderAlarmBean) {
        LogUtils.trace()
        // The reload and the alarm scheduling sit inside this coroutine after the write, so they
        // run only once the write has finished.
        viewModelScope.launch(Dispatchers.IO) {
            ReminderAlarmRepository.getInstance(
                AppDatabase.getInstance(VApp.sIns).reminderAlarmDao()
            ).addReminderAlarm(reminderAlarmBean)

            launch(Dispatchers.Main) {
                getAllData()

                // Expects time as hour:minute, which is how SetReminderDialogFragment builds it;
                // "07:30" schedules hour 7, minute 30.
                val timeParts = reminderAlarmBean.time.split(":")
                TrainReminderScheduler.scheduleAlarm(timeParts[0].toInt(), timeParts[1].toInt())
            }
        }
    }

    fun deleteReminder(reminderAlarmBean: ReminderAlarmBean?) {
        // A null bean does nothing.
        if (reminderAlarmBean is ReminderAlarmBean) {
            viewModelScope.launch(Dispatchers.IO) {
                ReminderAlarmRepository.getInstance(
                    AppDatabase.getInstance(VApp.sIns).reminderAlarmDao()
                ).deleteReminder(reminderAlarmBean)

                launch(Dispatchers.Main) {
                    getAllData()
                }
            }
        }
    }

    fun getAllData() {
        LogUtils.trace()
        viewModelScope.launch(Dispatchers.IO) {
            mReminders.postValue(
                ReminderAlarmRepository.getInstance(
                    AppDatabase.getInstance(VApp.sIns).reminderAlarmDao()
                ).allReminderAlarm
            )
            LogUtils.log("mReminders = ${mReminders.value}")
        }
    }
}
