/*
 * Shows plan categories as vertical rows, each row a horizontal list of plans bound by
 * WorkOutItemAdapter and wrapped in a HeaderAndFooterWrapper. convert picks the card layout from
 * the row's first plan and sets the row's bottom margin through setLayout. It also wires clicks
 * that open either the stretching list or the action list with the tapped plan in a Bundle.
 */
package com.selvelix.workout.fit.home.adapter.workout

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.util.CollectionUtils
import app.util.DisplayUtils
import app.util.LogUtils
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.VApp
import com.selvelix.workout.fit.home.ui.workout.model.TrainingPlanModel
import com.selvelix.workout.fit.home.ui.workout.trainlist.ActionListActivity
import com.selvelix.workout.fit.home.ui.workout.trainlist.StretchingListActivity
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper

class WorkOutAdapter constructor(context: Context, layoutId: Int, dataList: List<List<TrainingPlanModel>>) :
    CommonAdapter<List<TrainingPlanModel>>(context, layoutId, dataList) {

    /**
     * Clears first, so an empty input leaves no rows.
     */
    fun setData(data: List<List<TrainingPlanModel>>) {
        datas.clear()
        LogUtils.logList(datas)
        if (CollectionUtils.isNotEmpty(data)) {
            datas.addAll(data)
        }
    }

    public override fun convert(holder: ViewHolder, models: List<TrainingPlanModel>, position: Int) {
        holder.run {
            getView<RecyclerView>(R.id.itemRV).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            // The title reads the first plan, so each row needs at least one plan; a category of X
            // gives "X WORKOUT".
            setText(R.id.title, "${models[0].category} WORKOUT")
            setLayout(getView(R.id.itemRV), position)
            // The whole row uses one card layout, picked from its first plan: item_stretching when
            // that plan has the stretching category, item_workout otherwise.
            val itemAdapter: MultiItemTypeAdapter<TrainingPlanModel> = WorkOutItemAdapter(
                mContext,
                if (models[0].category == TrainingPlanModel.stretchingCategory) {
                    R.layout.item_stretching
                } else {
                    R.layout.item_workout
                },
                models
            )
            itemAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                    // Clicks are ignored until VApp.hasGif is true.
                    if (!VApp.hasGif) {
                        return
                    }
                    val actionListIntent = Intent()
                    // The target activity is chosen per tapped plan, not per row, and position
                    // here is the index inside this row's list.
                    if (models[position].category == TrainingPlanModel.stretchingCategory) {
                        actionListIntent.setClass(mContext, StretchingListActivity::class.java)
                    } else {
                        actionListIntent.setClass(mContext, ActionListActivity::class.java)
                    }
                    val bundle = Bundle()
                    // The plan is stored in a Bundle under TrainingPlanModel's simple class name,
                    // and that Bundle is the extra stored under Bundle's simple class name.
                    bundle.putParcelable(TrainingPlanModel::class.java.simpleName, models[position])
                    actionListIntent.putExtra(Bundle::class.java.simpleName, bundle)
                    mContext.startActivity(actionListIntent)
                }

                override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                    return true
                }
            })
            // An empty footer view closes each horizontal row.
            val headerAndFooterWrapper = HeaderAndFooterWrapper<TrainingPlanModel>(itemAdapter)
            headerAndFooterWrapper.addFootView(View(mContext))
            getView<RecyclerView>(R.id.itemRV).adapter = headerAndFooterWrapper
        }
    }

    /**
     * True only for the row at index 4, whatever the list size.
     */
    private fun isLast(position: Int): Boolean {
        return position == 4
    }

    private fun setLayout(rv: RecyclerView, position: Int) {
        LogUtils.logDebug("sdfasdfasdfas", position.toString())
        // The cast requires the inner RecyclerView's parent to be a LinearLayout; with any other
        // parent it throws ClassCastException.
        val linearParams = rv.layoutParams as LinearLayout.LayoutParams
        // The row at index 4 gets a bottom margin of minus 65 dp, which pulls what follows up by
        // that amount. Every other row is reset to 0 so a recycled row does not keep the negative
        // margin.
        if (isLast(position)) {
            linearParams.bottomMargin = -DisplayUtils.dpToPx(65f)
        } else {
            linearParams.bottomMargin = 0
        }
        rv.layoutParams = linearParams
    }
}
