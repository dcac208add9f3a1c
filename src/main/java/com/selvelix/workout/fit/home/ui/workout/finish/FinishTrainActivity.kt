/*
 * Shows the results screen after a workout and handles what the user does next. On creation it
 * adds a daily goal record and looks up the last stored reminder on the IO dispatcher. If there is
 * none, it offers a reminder dialog that leads through checkPushSwitchStatus to either the
 * reminder picker or the notification settings screen. Workout stats arrive from
 * FinishTrainViewModel through LiveData, the feeling radio group writes feelingLevel into that
 * same view model, and onStop hands it to setFeeling. The two buttons close the activity with
 * RESULT_OK to train again or RESULT_CANCELED when done.
 */
package com.selvelix.workout.fit.home.ui.workout.finish

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.util.AdBanner
import app.util.LogUtils
import app.util.TrainReminderScheduler
import app.util.TrainingActions
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.VApp
import com.selvelix.workout.fit.home.data.AppDatabase
import com.selvelix.workout.fit.home.data.DailyTrainingGoalRepository
import com.selvelix.workout.fit.home.data.ReminderAlarmBean
import com.selvelix.workout.fit.home.data.ReminderAlarmRepository
import com.selvelix.workout.fit.home.ui.base.ActivitySupport
import com.selvelix.workout.fit.home.ui.base.BaseDialogFragment
import com.selvelix.workout.fit.home.ui.reminder.ReminderPermissionFragment
import com.selvelix.workout.fit.home.ui.reminder.SetReminderDialogFragment
import com.selvelix.workout.fit.home.view.FontTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FinishTrainActivity : ActivitySupport() {

    /**
     * Assigned in onCreate and null until then, which is why every use goes through a safe call.
     */
    private var finishTrainViewModel: FinishTrainViewModel? = null

    /**
     * Day names indexed by the numbers stored in a reminder's days string, loaded from resources
     * on first use.
     */
    internal val weekArray: Array<String> by lazy {
        resources.getStringArray(R.array.week_name)
    }

    /**
     * Branches on whether the app may post notifications. When it may, the reminder picker opens
     * pre-filled with the last saved time; otherwise a permission prompt appears whose Allow
     * action opens the settings screen.
     */
    private fun checkPushSwitchStatus() {
        val notification = NotificationManagerCompat.from(VApp.context)
        if (notification.areNotificationsEnabled()) {
            GlobalScope.launch(Dispatchers.IO) {
                val reminderAlarmBean = ReminderAlarmBean()
                val lastReminderAlarm = ReminderAlarmRepository.getInstance(
                    AppDatabase.getInstance(VApp.context).reminderAlarmDao()
                ).getLastReminderAlarm()

                // Falls back to 06:00 when no reminder has been stored yet, so the picker always
                // opens with a time.
                reminderAlarmBean.time = lastReminderAlarm?.time ?: "06:00"
                // The dialog is shown from the main dispatcher, so the result of the database
                // lookup is handed back there.
                launch(Dispatchers.Main) {
                    SetReminderDialogFragment(reminderAlarmBean)
                        .setDialogActionListener(object : BaseDialogFragment.DialogActionListener {
                            override fun onAction(actionId: Int, data: Any?) {
                                when (actionId) {
                                    R.id.reminder_set -> {
                                        val reminderAlarmBean = data as ReminderAlarmBean
                                        // The chosen reminder is saved on the IO dispatcher, and
                                        // the label update only runs on the main thread after the
                                        // insert returns.
                                        GlobalScope.launch(Dispatchers.IO) {
                                            ReminderAlarmRepository.getInstance(
                                                AppDatabase.getInstance(VApp.context).reminderAlarmDao()
                                            ).addReminderAlarm(reminderAlarmBean)

                                            launch(Dispatchers.Main) {
                                                // days is a comma-separated list of indexes into
                                                // weekArray, so "1,3" becomes the names at index 1
                                                // and 3 joined by two spaces; an entry that fails to
                                                // parse or falls outside the array is dropped.
                                                val split = reminderAlarmBean.days.split(",")
                                                val weekStr = StringBuilder()
                                                // The alarm is scheduled from the time alone, so it
                                                // does not depend on the day names resolving.
                                                startNotify(reminderAlarmBean)
                                                split.withIndex()
                                                    .forEach { (index, dayStr) ->
                                                        try {
                                                            val dayIndex = dayStr.toInt()
                                                            weekStr.append(weekArray[dayIndex])
                                                            if (index != split.size - 1) {
                                                                weekStr.append("  ")
                                                            }
                                                        } catch (e: Exception) {

                                                        }
                                                    }
                                                val tvReminder = findViewById<TextView>(R.id.tvReminder)
                                                // Fills the reminder label with the chosen time and
                                                // the joined day names.
                                                tvReminder.text = getString(R.string.rt_every_hour, reminderAlarmBean.time, weekStr.toString())
                                            }

                                        }
                                    }
                                }
                            }
                        })
                        .setGravity(Gravity.BOTTOM)
                        .show(supportFragmentManager)
                }
            }

            LogUtils.log("通知权限已经被打开")
        } else {
            // Shown only when notifications are disabled; only the tvAllow action is handled, and
            // it leads to goSetting.
            ReminderPermissionFragment().setDialogActionListener(object : BaseDialogFragment.DialogActionListener {
                override fun onAction(actionId: Int, data: Any?) {
                    when (actionId) {
                        R.id.tvAllow -> {
                            goSetting()
                        }
                    }
                }
            }).setGravity(Gravity.CENTER).setMargin(40).show(supportFragmentManager)
            LogUtils.log("通知权限没有被开启，点击去开启")
        }
    }

    /**
     * 去设置页
     */
    private fun goSetting() {
        // Tries the per-app notification settings screen first; if starting it throws, the same
        // intent is reused for the app details screen.
        val intent = Intent()
        try {
            // The extras differ by release: API 26 and later read the android.provider.extra keys,
            // while older releases read app_package and app_uid.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
                intent.putExtra("android.provider.extra.CHANNEL_ID", applicationInfo?.uid)
            } else {
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("app_package", packageName)
                intent.putExtra("app_uid", applicationInfo?.uid)
            }
            startActivity(intent)
        } catch (e: Exception) {
            // Reached when starting the notification settings screen throws; the extras set
            // earlier stay on the reused intent.
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.putExtra("package", packageName)
            // The app details screen only resolves with a package: data URI
            intent.data = Uri.fromParts("package", packageName, null)
            startActivity(intent)
        }
    }

    internal fun startNotify(reminderAlarmBean: ReminderAlarmBean) {
        try {
            // Expects time as hours and minutes separated by a colon, so "06:30" gives hour 6 and
            // minute 30. If a part is missing or not a number, the split or the parse throws and
            // no alarm is scheduled.
            val split = reminderAlarmBean.time.split(":")
            val hour = split[0].toInt()
            val minute = split[1].toInt()
            TrainReminderScheduler.scheduleAlarm(hour, minute)
        } catch (e: Exception) {

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_finish_train)

        // Database work runs on the IO dispatcher, away from the main thread while the views are
        // wired up.
        GlobalScope.launch(Dispatchers.IO) {

            val dailyTrainingGoalRepository = DailyTrainingGoalRepository.getInstance(
                AppDatabase.getInstance(applicationContext).dailyTrainingGoalDao()
            )
            // Runs on every creation of this screen, before the reminder lookup.
            dailyTrainingGoalRepository.addDailyGoal()

            val reminderAlarmBean = ReminderAlarmRepository.getInstance(
                AppDatabase.getInstance(applicationContext).reminderAlarmDao()
            ).getLastReminderAlarm()

            // No reminder set yet: offer to create one
            if (reminderAlarmBean !is ReminderAlarmBean) {
                // Dialogs are shown from the main dispatcher. The OK button enters the same flow
                // as the add-reminder icon.
                launch(Dispatchers.Main) {
                    ReminderAlertDialogFragment()
                        .setDialogActionListener(object : BaseDialogFragment.DialogActionListener {
                            override fun onAction(actionId: Int, data: Any?) {
                                when (actionId) {
                                    R.id.btnOk -> {
                                        checkPushSwitchStatus()
                                    }
                                }
                            }
                        })
                        .setGravity(Gravity.CENTER)
                        .setHeight(334)
                        .setMargin(32)
                        .show(supportFragmentManager)
                }
            }
        }


        val ivAddRemind = findViewById<ImageView>(R.id.ivAddRemind)
        // Lets the user set a reminder at any time, not only when none exists yet.
        ivAddRemind.setOnClickListener {
            checkPushSwitchStatus()
        }

        val btnAgain = findViewById<FontTextView>(R.id.btnAgain)
        btnAgain.setOnClickListener {
            // RESULT_OK tells the caller the user wants to repeat the training, while the done
            // button returns RESULT_CANCELED.
            setResult(Activity.RESULT_OK)
            finish()
        }

        val btnDone = findViewById<FontTextView>(R.id.btnDone)
        btnDone.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
            // Runs after finish is requested, releasing the banner ad only on this path and not
            // when training again.
            AdBanner.releaseAd()
        }

        val rgFeeling = findViewById<RadioGroup>(R.id.rgFeeling)
        rgFeeling.setOnCheckedChangeListener { group, checkedId ->
            LogUtils.trace()
            // Maps the five choices onto a scale from 2 for very difficult down to -2 for very
            // easy, with 0 for general, so picking rbEasy stores -1. The value stays in the view
            // model until onStop.
            when (checkedId) {
                R.id.rbVeryDifficult -> {
                    finishTrainViewModel?.feelingLevel = 2
                }
                R.id.rbDifficult -> {
                    finishTrainViewModel?.feelingLevel = 1
                }
                R.id.rbGeneral -> {
                    finishTrainViewModel?.feelingLevel = 0
                }
                R.id.rbEasy -> {
                    finishTrainViewModel?.feelingLevel = -1
                }
                R.id.rbVeryEasy -> {
                    finishTrainViewModel?.feelingLevel = -2
                }
            }
        }


        finishTrainViewModel = ViewModelProviders.of(this).get(FinishTrainViewModel::class.java)
        // Refills the four stat labels each time the completed training emits; a null value leaves
        // them as they were.
        finishTrainViewModel?.getCompletedTraining()?.observe(this, Observer {
            LogUtils.log("completedTraining = $it")
            if (it != null) {

                val tvDay = findViewById<FontTextView>(R.id.tvDay)
                tvDay.text = getString(R.string.rt_day_tilte, it.dayOfPlan)

                val tvTime = findViewById<TextView>(R.id.tvTime)
                tvTime.text = TrainingActions.formatMinutes(it.costTimeWithRest)

                val tvCal = findViewById<TextView>(R.id.tvCal)
                // Calories are truncated toward zero, so 45.8 is shown as 45.
                tvCal.text = it.cal.toInt().toString()

                val tvAction = findViewById<TextView>(R.id.tvAction)
                tvAction.text = it.actionCount.toString()

            }
        })

        finishTrainViewModel?.getLastTraining()

    }

    override fun onStop() {
        super.onStop()
        // Runs each time the activity stops, so the latest feelingLevel chosen before leaving or
        // backgrounding is the one passed on.
        finishTrainViewModel?.setFeeling()
    }

}
