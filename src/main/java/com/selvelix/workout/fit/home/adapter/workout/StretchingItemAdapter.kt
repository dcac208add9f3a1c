/*
 * Binds one action per item by loading its GIF into the image, writing its repeat text and showing
 * its name.
 */
package com.selvelix.workout.fit.home.adapter.workout

import android.content.Context
import android.widget.ImageView

import app.util.GifImageLoader
import app.util.TrainingActions
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.ui.workout.model.BasicAction
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class StretchingItemAdapter constructor(context: Context, layoutId: Int, dataList: List<BasicAction>) :
    CommonAdapter<BasicAction>(context, layoutId, dataList) {
    public override fun convert(holder: ViewHolder, action: BasicAction, position: Int) {
        holder.run {
            GifImageLoader.load(TrainingActions.getGifUri(action), getView<ImageView>(R.id.imageView))
            // Countable actions show a repeat count, so repeat 12 shows as "x12"; all others show
            // it as seconds, as "12s".
            if (TrainingActions.isCountable(action)) {
                holder.setText(R.id.repeat_time, "x" + action.repeat)
            } else {
                holder.setText(R.id.repeat_time, "${action.repeat}s")
            }
        }
        holder.setText(R.id.action_name, TrainingActions.getName(action))
    }
}
