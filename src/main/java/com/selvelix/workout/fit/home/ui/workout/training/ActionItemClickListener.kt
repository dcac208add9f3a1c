/*
 * Handles a tap on a row of the training drawer's action list. The row's adapter position becomes
 * an action index for the view model, the list scrolls to that row, and the end-side drawer
 * closes.
 */
package com.selvelix.workout.fit.home.ui.workout.training

import android.view.View

import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.RecyclerView

import com.infideap.drawerbehavior.AdvanceDrawerLayout
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.ui.workout.model.BasicAction
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

class ActionItemClickListener(private val activity: TrainingActivity) :
    MultiItemTypeAdapter.OnItemClickListener {
    override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
        val currentAction =
            activity.actionListAdapter?.datas?.get(position)
        val actionType = currentAction?.actionType
        // Warm-up rows subtract 1, training rows 2 and stretching rows 3 from the adapter
        // position, so a training row at position 5 gives index 3. Any other type, or a null row,
        // gives -1 and leaves the adapter's current index unchanged.
        val actionIndex = when (actionType) {
            BasicAction.getWarmUpType() -> {
                activity.actionListAdapter?.setCurrentIndex(position)
                position - 1
            }
            BasicAction.getTrainingType() -> {
                activity.actionListAdapter?.setCurrentIndex(position)
                position - 2
            }
            BasicAction.getStretchingType() -> {
                activity.actionListAdapter?.setCurrentIndex(position)
                position - 3
            }
            else -> {
                -1
            }
        }
        activity.findViewById<RecyclerView>(R.id.rvActions)
            ?.scrollToPosition(position)
        // A -1 keeps the view model's index, so tapping such a row only scrolls the list and
        // closes the drawer.
        if (actionIndex != -1) {
            activity.trainingViewModel?.currentActionIndex?.value = actionIndex
        }
        activity.findViewById<AdvanceDrawerLayout>(R.id.drawer_layout)
            .closeDrawer(GravityCompat.END)

    }

    override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
        return false
    }
}
