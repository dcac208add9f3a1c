/*
 * Binds one action per card in a horizontal list, setting its GIF, the spacer views at the list
 * ends, its repeat text and its name.
 */
package com.selvelix.workout.fit.home.adapter.workout

import android.content.Context
import android.view.View
import android.widget.ImageView

import app.util.GifImageLoader
import app.util.TrainingActions
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.ui.workout.model.BasicAction
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class TrainingItemAdapter constructor(context: Context, layoutId: Int, dataList: List<BasicAction>) : CommonAdapter<BasicAction>(context, layoutId, dataList) {

    public override fun convert(holder: ViewHolder, basicAction: BasicAction, position: Int) {
        GifImageLoader.load(TrainingActions.getGifUri(basicAction), holder.getView<ImageView>(R.id.imageView))
        // Only the first card shows the start spacer and only the last shows the end spacer; each
        // branch sets both views because a recycled holder keeps the visibility of its previous
        // position. With a single item, the position 0 branch wins, so only the start spacer
        // shows.
        if (position == 0) {
            holder.getView<View>(R.id.viewMarginStart).visibility = View.VISIBLE
            holder.getView<View>(R.id.viewMarginEnd).visibility = View.GONE
        } else if (position == (datas.size - 1)) {
            holder.getView<View>(R.id.viewMarginStart).visibility = View.GONE
            holder.getView<View>(R.id.viewMarginEnd).visibility = View.VISIBLE
        } else {
            holder.getView<View>(R.id.viewMarginStart).visibility = View.GONE
            holder.getView<View>(R.id.viewMarginEnd).visibility = View.GONE
        }
        // The format matches the stretching list: "x12" for counted actions, "12s" for timed ones.
        if (TrainingActions.isCountable(basicAction)) {
            holder.setText(R.id.repeat_time, "x" + basicAction.repeat)
        } else {
            holder.setText(R.id.repeat_time, "${basicAction.repeat}s")
        }
        holder.setText(R.id.action_name, TrainingActions.getName(basicAction))
    }
}
