/*
 * Highlights one action in the list by clearing every item's selected flag, setting it on the
 * chosen item and redrawing the whole list.
 */
package com.selvelix.workout.fit.home.ui.workout.training

import android.content.Context
import com.selvelix.workout.fit.home.ui.workout.model.BasicAction
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

class CurrentActionListAdapter(context: Context, dataList: List<BasicAction>): MultiItemTypeAdapter<BasicAction>(context, dataList) {

    private var currentActionIndex: Int? = null
    fun setCurrentIndex(index: Int?){
        currentActionIndex = index
        for(action in datas){
            action.selected = false
        }
        // A null index selects the first item. An index outside the list, or any index on an empty
        // list, throws.
        datas[currentActionIndex ?: 0].selected = true
        notifyDataSetChanged()
    }
}
