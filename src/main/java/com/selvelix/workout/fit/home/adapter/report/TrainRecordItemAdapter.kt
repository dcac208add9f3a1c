/*
 * Binds completed training sessions to rows by looking up each session's plan in
 * VApp.planSparseArray by planId. The plan supplies the image, the title from category and level
 * name, and the action total shown with the day of the plan. The session supplies the completion
 * time, the calories and its own action count.
 */
package com.selvelix.workout.fit.home.adapter.report

import android.content.Context

import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.VApp
import com.selvelix.workout.fit.home.data.CompletedTraining
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import app.util.LogUtils
import app.util.TrainingActions

class TrainRecordItemAdapter(
    context: Context, layoutId: Int,
    dataList: MutableList<CompletedTraining>
) : CommonAdapter<CompletedTraining>(context, layoutId, dataList) {

    override fun convert(holder: ViewHolder, completedTraining: CompletedTraining, position: Int) {

        // The plan for this planId must already be in planSparseArray, since its fields are read
        // directly.
        val plan = VApp.planSparseArray.get(completedTraining.planId)
        LogUtils.printString(plan.category)
        LogUtils.printString(plan.levelName)
        LogUtils.printInt(plan.actions.size)
        holder.setImageResource(
            R.id.imageView,
            TrainingActions.getPlanDrawable(plan)
        )
        holder.setText(
            R.id.title,
            mContext.getString(R.string.classification_detail_with_name, plan.category, plan.levelName)
        )
        holder.setText(
            R.id.day,
            mContext.getString(R.string.plan_day, completedTraining.dayOfPlan, plan.actions.size)
        )
        holder.setText(
            R.id.tvTime,
            mContext.getString(R.string.completed_time, completedTraining.timeStr)
        )
        // Calories are truncated to a whole number, so 152.8 is shown as 152.
        holder.setText(
            R.id.kcal,
            mContext.getString(R.string.kcal_burned, completedTraining.cal.toInt()).toString()
        )
        holder.setText(R.id.actionCount, completedTraining.actionCount.toString())
    }
}
