/*
 * This receiver handles the training-reminder broadcast. It reads every stored reminder from the
 * database and decides whether one is due now. If one is, it posts a high-priority, insistent,
 * alarm-sounding notification that opens MainActivity, and then calls disableReminder.
 * shouldShowReminder must run before disableReminder, because disableReminder only acts on the
 * alarm that shouldShowReminder remembered in reminderAlarm.
 */
package com.selvelix.workout.fit.home.app

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import app.util.LogUtils
import app.util.TrainReminderScheduler
import com.selvelix.workout.fit.home.MainActivity
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.VApp
import com.selvelix.workout.fit.home.data.AppDatabase
import com.selvelix.workout.fit.home.data.ReminderAlarmBean
import com.selvelix.workout.fit.home.data.ReminderAlarmRepository
import java.util.Calendar
import kotlin.math.abs

class NotifiReceiver : BroadcastReceiver() {
    private val tag = "NotifiReceiver"

    /**
     * This is set only when shouldShowReminder accepts an open alarm whose days are empty. An
     * alarm accepted by the weekday-and-time check leaves it untouched, and disableReminder does
     * nothing while it is null.
     */
    private var reminderAlarm: ReminderAlarmBean? = null

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        // Broadcasts with any other action are ignored.
        if (TrainReminderScheduler.action == action) {
            checkAndShow(context, "It's time for training")
        }
    }

    fun checkAndShow(context: Context, message: String) {
        LogUtils.log(tag, "checkAndShowNotification")
        if (shouldShowReminder(context)) {
            LogUtils.log(tag, "shouldShow")
            showNotification()
            disableReminder()
        }
    }

    /**
     * This marks the remembered alarm as closed and writes it back through the DAO. A later
     * shouldShowReminder pass then skips it in the isOpen check.
     */
    fun disableReminder() {
        if (reminderAlarm == null) {
            return
        }
        reminderAlarm!!.isOpen = false
        val reminderAlarmDao = AppDatabase.getInstance(VApp.context).reminderAlarmDao()
        reminderAlarmDao.updateAlarm(reminderAlarm!!)
    }

    /**
     * The method clones the current time and replaces only the hour and minute, so seconds and
     * milliseconds stay the same. For example, at 07:59:30 with a target of 08:00, the target
     * becomes 08:00:30 and the result is 60000. Both times are on the same calendar day, so 23:59
     * against a target of 00:01 gives about 23h58m rather than 2 minutes.
     */
    fun timeDifferenceMillis(hour: Int, minute: Int): Long {
        val now = Calendar.getInstance()
        val target = now.clone() as Calendar

        target.set(Calendar.HOUR_OF_DAY, hour)
        target.set(Calendar.MINUTE, minute)

        val nowMillis = now.timeInMillis
        val targetMillis = target.timeInMillis
        return abs(targetMillis - nowMillis)
    }

    /**
     * Alarms are checked in repository order and the first match wins. An open alarm with empty
     * days matches at once, whatever the time. Otherwise, today's index must appear in days, and
     * the stored hour:minute must be within two minutes of now on either side.
     */
    fun shouldShowReminder(context: Context): Boolean {
        val reminderDao = AppDatabase.getInstance(VApp.context).reminderAlarmDao()
        val repository = ReminderAlarmRepository.getInstance(reminderDao)
        val alarmBeans = repository.allReminderAlarm
        val calendar = Calendar.getInstance()
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7; (day + 5) % 7 maps Monday to "0" and Sunday to "6", as the dialog stores them.
        val day = calendar.get(Calendar.DAY_OF_WEEK)
        for (alarm in alarmBeans) {
            if (!alarm.isOpen) {
                continue
            }
            if (alarm.days.isEmpty()) {
                reminderAlarm = alarm
                return true
            }
            // For example, on a Wednesday DAY_OF_WEEK is 4, and (4 + 5) % 7 gives "2".
            if (alarm.days.contains(((day + 5) % 7).toString())) {
                // This expects time in hour:minute form. A value with no colon, or with parts that
                // are not numbers, throws here and aborts the whole check.
                val splitTime = alarm.time.split(":")
                val between = timeDifferenceMillis(splitTime[0].toInt(), splitTime[1].toInt())
                LogUtils.log("Alarm", "between:$between")
                // 120000 ms is two minutes. Because the difference is absolute, an alarm matches
                // from two minutes before its time until two minutes after.
                if (between <= 120000) {
                    return true
                }
            }
        }
        return false
    }

    fun showNotification() {
        val myIntent = Intent(VApp.context, MainActivity::class.java)
        val myPendingIntent = PendingIntent.getActivity(
            VApp.context, 100, myIntent, PendingIntent.FLAG_UPDATE_CURRENT,
        )

        // The tone falls back from alarm to ringtone to notification sound, and it can still end
        // up null if the device defines none of them.
        var defaultAlarmTone: Uri? = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
        if (defaultAlarmTone == null) {
            defaultAlarmTone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
            if (defaultAlarmTone == null) {
                defaultAlarmTone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            }
        }

        // 准备创建铃声或通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ALARM)
                .setContentType(AudioAttributes.USAGE_ALARM)
                .setLegacyStreamType(AudioManager.STREAM_ALARM)
                .setFlags(AudioAttributes.FLAG_AUDIBILITY_ENFORCED)
                .build()
            val manager =
                VApp.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Android applies a channel's sound, vibration and do-not-disturb settings only when
            // the channel is first created. Later calls with the same "Reminder" id do not change
            // them.
            val channel = NotificationChannel(
                "Reminder", "Reminder",
                NotificationManager.IMPORTANCE_HIGH,
            )
            channel.setBypassDnd(true)
            channel.enableLights(true)
            channel.enableVibration(true)
            channel.setSound(defaultAlarmTone, audioAttributes)
            manager.createNotificationChannel(channel)
        }

        // On versions below O there is no channel, so the priority, sound and vibration set on
        // this builder are what take effect.
        val notificationBuilder = NotificationCompat.Builder(VApp.context)
            .setContentTitle("Reminder")
            .setContentText("Time to workout!")
            .setSmallIcon(R.drawable.ic_launcher)
            .setContentIntent(myPendingIntent)
            .setFullScreenIntent(myPendingIntent, true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setDefaults(Notification.DEFAULT_LIGHTS)
            .setAutoCancel(true)
            .setSound(defaultAlarmTone, AudioManager.STREAM_ALARM)
            .setChannelId("Reminder")
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    VApp.sIns.resources,
                    R.drawable.ic_launcher,
                ),
            )

        // Public visibility shows the full content on the lock screen.
        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        // The first value is the delay before vibrating, so this waits 500 ms and then vibrates
        // for 500 ms.
        val vibratePattern = LongArray(2)
        for (i in 0 until vibratePattern.size) {
            vibratePattern[i] = 500
        }
        notificationBuilder.setVibrate(vibratePattern)

        val notification = notificationBuilder.build()
        // FLAG_INSISTENT repeats the sound until the notification is cancelled or opened.
        notification.flags = notification.flags or Notification.FLAG_INSISTENT

        val notificationManager =
            VApp.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The fixed id 1 means a newer reminder replaces one still showing, instead of stacking.
        notificationManager.notify(1, notification)
    }
}
