/*
 * Binds reminder entries to rows showing the time, an on or off switch icon and, for repeating
 * reminders, the weekday names. The week names are loaded once at construction; each bind builds
 * the day text from the entry's days field. Taps on the switch go to the shared onClickListener,
 * which reads the row position from the view tag.
 */
package com.selvelix.workout.fit.home.adapter.reminder

import android.content.Context
import android.view.View

import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.data.ReminderAlarmBean
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class ReminderAlarmAdapter(
    context: Context, dataList: MutableList<ReminderAlarmBean>,
    layoutId: Int = R.layout.page_reminder_alarm_item
) : CommonAdapter<ReminderAlarmBean>(
    context,
    layoutId, dataList
) {

    private val weekArray = mutableListOf<String>()
    var onClickListener: View.OnClickListener? = null

    init {
        weekArray.addAll(mContext.resources.getStringArray(R.array.week_array))
    }

    override fun convert(holder: ViewHolder, reminderAlarmBean: ReminderAlarmBean, position: Int) {

        holder.setText(R.id.tvTime, reminderAlarmBean.time)
        holder.setImageResource(
            R.id.ivTrigger, if (reminderAlarmBean.isOpen) R.drawable.icon_switch_on
            else R.drawable.icon_switch_off
        )
        // Type 0 hides the repeat row; any other type shows it and fills in the day names.
        if (reminderAlarmBean.type == 0) {
            holder.getView<View>(R.id.llReminderRepeat).visibility = View.GONE
        } else {
            holder.getView<View>(R.id.llReminderRepeat).visibility = View.VISIBLE
            // days holds comma-separated indexes into the week names
            val days = reminderAlarmBean.days.split(",")
            val daysStr = StringBuilder()
            // Each entry must parse as an index into week_array; for example "0,2" appends the
            // first and third names, each followed by two spaces.
            for (day in days) {
                daysStr.append(weekArray[day.toInt()]).append("  ")
            }
            holder.setText(R.id.daysTv, daysStr.toString())
        }
        // the position is passed to the click listener through the tag
        holder.getView<View>(R.id.ivTrigger).tag = position
        holder.setOnClickListener(R.id.ivTrigger, onClickListener)
    }
}
