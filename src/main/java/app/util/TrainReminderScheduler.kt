/*
 * Schedules daily repeating RTC_WAKEUP alarms that broadcast the "notify.start.train" action to
 * NotifiReceiver. rescheduleAll reads every stored reminder time and calls scheduleAlarm for each.
 * Alarms are keyed by minute of day, so scheduling the same time twice reuses one PendingIntent,
 * and AlarmManager replaces the earlier alarm.
 */
package app.util

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.selvelix.workout.fit.home.VApp
import com.selvelix.workout.fit.home.app.NotifiReceiver
import com.selvelix.workout.fit.home.data.AppDatabase
import com.selvelix.workout.fit.home.data.ReminderAlarmRepository
import java.util.Calendar

object TrainReminderScheduler {
    const val TAG = "b"
    val action: String
        get() = "notify.start.train"

    // schedules a broadcast repeating daily at the given time
    fun scheduleAlarm(hourOfDay: Int, minute: Int) {
        LogUtils.log(TAG, hourOfDay.toString() + ", " + minute)
        val clone = Calendar.getInstance().clone() as Calendar
        clone[Calendar.HOUR_OF_DAY] = hourOfDay
        clone[Calendar.MINUTE] = minute
        clone[Calendar.SECOND] = 0
        // A time already past today moves to tomorrow. At 20:00, a request for 7:30 fires first at
        // 7:30 the next day.
        if (clone.timeInMillis < System.currentTimeMillis()) clone.add(Calendar.DATE, 1)
        val app = VApp.sIns
        val data = Intent(action)
        data.setClass(app, NotifiReceiver::class.java)
        data.setPackage(app.packageName)
        ((app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).setRepeating(AlarmManager.RTC_WAKEUP, clone.timeInMillis, AlarmManager.INTERVAL_DAY, PendingIntent.getBroadcast(app, hourOfDay * 60 + minute, data, 0)))
    }

    fun rescheduleAll() {
        for (reminderAlarm in ReminderAlarmRepository.getInstance(AppDatabase.getInstance(VApp.context).reminderAlarmDao()).allReminderAlarm) {
            // Times are expected as "H:mm". For example, "07:30" splits into 7 and 30; a value
            // without a colon or with non-numeric parts throws.
            val parts = reminderAlarm.time.split(":")
            scheduleAlarm(parts.get(0).toInt(), parts.get(1).toInt())
        }
    }
}
