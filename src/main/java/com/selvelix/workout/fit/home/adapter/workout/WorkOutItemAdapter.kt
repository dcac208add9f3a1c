/*
 * Binds one training plan per card, showing its picture, category, level, duration or day count,
 * calories and a progress line. onBindViewHolder runs the normal bind and then relayout, which
 * sizes and spaces the card depending on whether the list holds just one plan. Because of this,
 * layout params are set again on every bind.
 */
package com.selvelix.workout.fit.home.adapter.workout

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.util.DisplayUtils
import app.util.TrainingActions
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.ui.workout.model.TrainingPlanModel
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class WorkOutItemAdapter constructor(context: Context, layoutId: Int, dataList: List<TrainingPlanModel>) :
    CommonAdapter<TrainingPlanModel>(context, layoutId, dataList) {

    public override fun convert(holder: ViewHolder, workoutModel: TrainingPlanModel, position: Int) {
        holder.run {
            setImageResource(R.id.imageView, TrainingActions.getPlanDrawable(workoutModel))
            setText(R.id.title, workoutModel.category)
            setText(R.id.level, workoutModel.levelName)
            // A single-plan list shows total minutes, so getAllTimeMin of 25 gives "25 Min";
            // otherwise the days string is formatted with the plan's days.
            if (isStretch(position)) {
                setText(R.id.time, "${workoutModel.getAllTimeMin().toString()} Min")
            } else {
                setText(R.id.time, mContext.resources.getString(R.string.days, workoutModel.days))
            }
            setText(R.id.cal, mContext.resources.getString(R.string.cal, workoutModel.getAllCal()))
            // The progress line is hidden for stretching plans, but its text is still set below.
            if (workoutModel.category == TrainingPlanModel.stretchingCategory) {
                getView<View>(R.id.tvProgress).visibility = View.GONE
            } else {
                getView<View>(R.id.tvProgress).visibility = View.VISIBLE
            }
            // progress_tip is formatted with the day status for this planId and the number of
            // actions in the plan.
            setText(
                R.id.tvProgress,
                mContext.resources.getString(
                    R.string.progress_tip,
                    TrainingActions.getDayStatus(workoutModel.planId), workoutModel.actions.size
                )
            )
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // super binds the content through convert first, and relayout then replaces the item's
        // layout params, so margins from a recycled position never linger.
        super.onBindViewHolder(holder, position)
        relayout(holder, position)
    }

    // A row holding a single plan is shown as the stretching card.
    private fun isStretch(position: Int): Boolean {
        return position == 0 && position == itemCount - 1
    }

    private fun relayout(holder: ViewHolder, position: Int) {
        if (isStretch(position)) {
            relayoutStretch(holder, position)
        } else {
            relayoutItem(holder, position)
        }
    }


    private fun relayoutItem(holder: ViewHolder, position: Int) {
        // The first two items get only a left margin of 18.66 dp; from index 2 on, the same margin
        // is also added on the right.
        if (position < 2) {
            val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
            val itemMargin = DisplayUtils.dpToPx(18.66f)
            params.setMargins(itemMargin, 0, 0, 0)
            holder.itemView.layoutParams = params
        } else {
            val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
            val itemMargin = DisplayUtils.dpToPx(18.66f)
            params.setMargins(itemMargin, 0, itemMargin, 0)
            holder.itemView.layoutParams = params
        }
    }

    private fun relayoutStretch(holder: ViewHolder, position: Int) {
        val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
        // The card height is half of the screen width minus two side margins; for example, a 1080
        // px screen with 56 px margins gives (1080 - 112) / 2 = 484 px.
        val height = (DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(18.67f) * 2) / 2
        params.height = height
        val bottomMargin = DisplayUtils.dpToPx(40f)
        val itemMargin = DisplayUtils.dpToPx(18.66f)
        // The single card also gets 18.66 dp on both sides and 40 dp below.
        params.setMargins(itemMargin, 0, itemMargin, bottomMargin)
        holder.itemView.layoutParams = params
    }
}
