/*
 * Shows a vertical list of rows, one per group of actions, each row holding a horizontal
 * RecyclerView backed by a TrainingItemAdapter over that group. setData replaces the groups and
 * redraws, and convert rebuilds each row's inner adapter and click handling on every bind. Tapping
 * an inner item opens ActionIntroActivity with that action in a Bundle.
 */
package com.selvelix.workout.fit.home.adapter.workout

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.util.CollectionUtils
import app.util.LogUtils

import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.adapter.itemdecoration.BasicItemDecoration
import com.selvelix.workout.fit.home.ui.workout.actionintro.ActionIntroActivity
import com.selvelix.workout.fit.home.ui.workout.model.BasicAction
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class ActionListAdapter constructor(context: Context, layoutId: Int, dataList: List<List<BasicAction>>) :
    CommonAdapter<List<BasicAction>>(context, layoutId, dataList) {

    /**
     * Clears before refilling, so an empty input leaves the list with no rows instead of keeping
     * the old ones.
     */
    fun setData(data: List<List<BasicAction>>) {
        datas.clear()
        LogUtils.logList(datas)
        if (CollectionUtils.isNotEmpty(data)) {
            datas.addAll(data)
        }
        notifyDataSetChanged()
    }

    public override fun convert(holder: ViewHolder, actions: List<BasicAction>, position: Int) {
        holder.run {
            getView<RecyclerView>(R.id.itemRV).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            // Row views are recycled, so without this check every rebind would add another
            // decoration to the same inner list.
            if (getView<RecyclerView>(R.id.itemRV).itemDecorationCount == 0) {
                getView<RecyclerView>(R.id.itemRV).addItemDecoration(BasicItemDecoration(0f, 8f, 0f, 0f))
            }
            // The title is read from the first action, so each group passed in must hold at least
            // one action or this throws.
            setText(R.id.title, actions[0].actionTypeName)
            val itemAdapter: MultiItemTypeAdapter<BasicAction> = TrainingItemAdapter(mContext, R.layout.item_action, actions)
            itemAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                    val actionInfoIntent = Intent()
                    actionInfoIntent.setClass(mContext, ActionIntroActivity::class.java)

                    val bundle = Bundle()
                    // Here position is the tapped index inside the inner list, which lines up with
                    // actions because the inner adapter was built from the same list.
                    val basicAction = actions[position]
                    bundle.putParcelable(BasicAction::class.java.simpleName, basicAction)

                    // The action is stored in a Bundle under BasicAction's simple class name, and
                    // that Bundle is the extra stored under Bundle's simple class name.
                    actionInfoIntent.putExtra(Bundle::class.java.simpleName, bundle)
                    mContext.startActivity(actionInfoIntent)
                }

                override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                    return true
                }
            })
            getView<RecyclerView>(R.id.itemRV).adapter = itemAdapter
        }
    }
}
