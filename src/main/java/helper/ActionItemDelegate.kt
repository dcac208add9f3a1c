/*
 * Binds each row whose action is not of the title type, the exact complement of
 * SectionHeaderDelegate's test, so between them the two delegates cover every item. The thumbnail
 * and name come from TrainingActions. A repeat of 12 shows as "x12" when the action is countable
 * and as "12s" otherwise.
 */
package helper

import android.widget.ImageView
import app.util.GifImageLoader
import app.util.TrainingActions
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.ui.workout.model.BasicAction
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

/** The action rows of the day's action list: thumbnail, name and "x12" or "12s", highlighted when selected. */
class ActionItemDelegate : ItemViewDelegate<BasicAction> {
    override fun getItemViewLayoutId() = R.layout.item_action_current

    override fun isForViewType(item: BasicAction, position: Int) = item.actionType != BasicAction.getTitleType()

    override fun convert(holder: ViewHolder, action: BasicAction, position: Int) {
        GifImageLoader.load(TrainingActions.getGifUri(action), holder.getView<ImageView>(R.id.ivThumb))
        holder.setText(R.id.tvName, TrainingActions.getName(action))
        holder.setText(R.id.tvRepeat, if (TrainingActions.isCountable(action)) "x${action.repeat}" else "${action.repeat}s")
        holder.itemView.isSelected = action.selected
    }
}
