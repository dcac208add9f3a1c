package helper

import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.ui.workout.model.BasicAction
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

/** The section header rows of the day's action list: blank actions of the title type, showing the section name. */
class SectionHeaderDelegate : ItemViewDelegate<BasicAction> {
    override fun getItemViewLayoutId() = R.layout.item_action_section

    override fun isForViewType(item: BasicAction, position: Int) = item.actionType == BasicAction.getTitleType()

    override fun convert(holder: ViewHolder, action: BasicAction, position: Int) {
        holder.setText(R.id.tvSection, action.actionTypeName)
    }
}
