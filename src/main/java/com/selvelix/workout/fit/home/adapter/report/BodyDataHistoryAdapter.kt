/*
 * Lists dated body measurement entries, one row each, with the date formatted from genTimestamp.
 * The stringResId given at construction picks which field is shown (height, weight or target
 * weight) and is also the format string it is shown with.
 */
package com.selvelix.workout.fit.home.adapter.report

import android.content.Context

import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.data.BodyDataBean
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import app.util.DateUtils

class BodyDataHistoryAdapter(
    context: Context, dataList: MutableList<BodyDataBean>,
    private val stringResId: Int,
    layoutId: Int = R.layout.page_body_data_history_item
) : CommonAdapter<BodyDataBean>(
    context,
    layoutId, dataList
) {

    /**
     * Called for each row: the date is set first, then one value chosen by stringResId.
     */
    override fun convert(holder: ViewHolder, bodyDataBean: BodyDataBean, position: Int) {
        holder.setText(
            R.id.dateTv,
            DateUtils.getFormatter().format(bodyDataBean.genTimestamp)
        )
        // the string resource decides which value of the entry is shown
        when (stringResId) {
            // The resource id doubles as the format string, so each of these resources must take
            // the one field as its argument.
            R.string.user_height_metric -> {
                holder.setText(
                    R.id.value,
                    mContext.getString(stringResId, bodyDataBean.height)
                )
            }
            R.string.user_weight_metric -> {
                holder.setText(
                    R.id.value,
                    mContext.getString(stringResId, bodyDataBean.weight)
                )
            }
            R.string.user_target_weight_metric -> {
                holder.setText(
                    R.id.value,
                    mContext.getString(stringResId, bodyDataBean.targetWeight)
                )
            }
        }
    }
}
