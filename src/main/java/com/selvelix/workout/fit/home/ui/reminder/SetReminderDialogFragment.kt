/*
 * Shows a dialog that picks a reminder's time on hour and minute wheels and its weekdays on seven
 * checkboxes, filled in first from the bean it is given. Checkbox changes keep dayList and the
 * bean's type in step, and the wheel listeners keep hourStr and minStr in step with the wheels.
 * Pressing set writes time, days and isOpen into the same bean, hands it to
 * onDialogActionListener, and then closes the dialog.
 */
package com.selvelix.workout.fit.home.ui.reminder

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import app.util.AdBanner
import app.util.LogUtils
import com.aigestudio.wheelpicker.WheelPicker
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewHolder
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.data.ReminderAlarmBean
import com.selvelix.workout.fit.home.ui.base.BaseDialogFragment

/**
 * With no argument a fresh ReminderAlarmBean is edited; in either case the bean passed in is
 * changed in place.
 */
class SetReminderDialogFragment(private val reminderAlarmBean: ReminderAlarmBean = ReminderAlarmBean()) :
    BaseDialogFragment(), View.OnClickListener {

    private var wheelHour: WheelPicker? = null
    private var wheelMin: WheelPicker? = null

    /**
     * Holds the indices of checked days as strings, "0" for Monday to "6" for Sunday, in the order
     * they were checked.
     */
    private val dayList = mutableListOf<String>()
    private val rbArray = arrayOfNulls<CheckBox>(7)

    /**
     * Holds the text of the selected hour label, e.g. "07"; it is set from the bean first, then
     * from the wheel.
     */
    private var hourStr = ""

    private var minStr = ""

    override fun intLayoutId() = R.layout.dlg_set_reminder

    override fun convertView(holder: ViewHolder?, dialog: BaseNiceDialog?) {
        holder?.setOnClickListener(R.id.reminder_cancel, this)
        holder?.setOnClickListener(R.id.reminder_set, this)

        wheelHour = holder?.getView(R.id.wheel_hour) as WheelPicker?
        wheelMin = holder?.getView(R.id.wheel_min) as WheelPicker?
        val hourList = mutableListOf<String>()
        // Labels are zero-padded, so 7 becomes "07"; saved times use the same form, so indexOf can
        // find them below.
        for (i in 0 until 24) {
            if (i < 10) {
                hourList.add("0$i")
            } else {
                hourList.add(i.toString())
            }
        }
        val minList = mutableListOf<String>()
        for (i in 0 until 60) {
            if (i < 10) {
                minList.add("0$i")
            } else {
                minList.add(i.toString())
            }
        }
        rbArray[0] = holder?.getView(R.id.rb_mon) as CheckBox?
        rbArray[1] = holder?.getView(R.id.rb_tue) as CheckBox?
        rbArray[2] = holder?.getView(R.id.rb_wed) as CheckBox?
        rbArray[3] = holder?.getView(R.id.rb_thu) as CheckBox?
        rbArray[4] = holder?.getView(R.id.rb_fri) as CheckBox?
        rbArray[5] = holder?.getView(R.id.rb_sat) as CheckBox?
        rbArray[6] = holder?.getView(R.id.rb_sun) as CheckBox?

        wheelHour?.setData(hourList)
        wheelMin?.setData(minList)

        // These listeners are attached before the saved days are checked below, so restoring a day
        // also adds it to dayList and sets type.
        for (rb in rbArray) {
            rb?.setOnCheckedChangeListener { buttonView, isChecked ->
                val index = rbArray.indexOf(buttonView)
                if (isChecked) {
                    dayList.add(index.toString())
                } else {
                    dayList.remove(index.toString())
                }

                // type is 0 when no day is checked and 1 otherwise.
                if (dayList.isEmpty()) {
                    reminderAlarmBean.type = 0
                } else {
                    reminderAlarmBean.type = 1
                }
            }
        }
        val type = reminderAlarmBean.type
        if (type == 0) {
            for (rb in rbArray) {
                rb?.isChecked = false
            }
        } else if (type == 1) {
            // days is a comma list of indices, e.g. "0,2" checks Monday and Wednesday; entries
            // that are not a valid index are skipped.
            val dayArray = reminderAlarmBean.days.split(",")
            dayArray.forEach {
                try {
                    val rb = rbArray[it.toInt()]
                    rb?.isChecked = true
                } catch (e: Exception) {

                }
            }
        }
        val timeParts = reminderAlarmBean.time.split(":")
        LogUtils.log("array = $timeParts")

        wheelHour?.setOnItemSelectedListener { picker, data, position ->
            LogUtils.log("hour = $data")
            hourStr = data.toString()
        }
        wheelMin?.setOnItemSelectedListener { picker, data, position ->
            LogUtils.log("min = $data")
            minStr = data.toString()
        }
        // Seeded from the saved time, so pressing set without moving a wheel keeps that time.
        hourStr = timeParts[0]
        minStr = timeParts[1]
        wheelHour?.setSelectedItemPosition(wheelHour?.data?.indexOf(timeParts[0]) ?: 0, false)
        wheelMin?.setSelectedItemPosition(wheelMin?.data?.indexOf(timeParts[1]) ?: 0, false)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.reminder_cancel -> {
                dismissAllowingStateLoss()
            }

            R.id.reminder_set -> {
                reminderAlarmBean.time = "$hourStr:$minStr"

                val builder = StringBuilder()
                // Indices are single digits, so text order equals day order: checking Wednesday
                // then Monday gives ["2","0"], which sorts to ["0","2"] and joins as "0,2".
                dayList.sort()
                for (item in dayList) {
                    builder.append(item).append(",")
                }
                // Drops the trailing comma; with no day checked, days becomes empty.
                val daysStr = if (builder.isNotEmpty()) {
                    builder.substring(0, builder.length - 1)
                } else {
                    builder.toString()
                }
                reminderAlarmBean.days = daysStr
                // Saving always switches the reminder on.
                reminderAlarmBean.isOpen = true
                onDialogActionListener?.onAction(R.id.reminder_set, reminderAlarmBean)
                LogUtils.log("reminderAlarmBean = $reminderAlarmBean")
                dismissAllowingStateLoss()
                AdBanner.releaseAd()
            }
        }
    }
}
