/*
 * Shows menu entries in a RecyclerView with one highlighted entry, whose index is kept in
 * mSelectedItem. Binding reads that index to set each row's selected state and icon tint. A tap
 * reads the row's position back from its view tag, moves the highlight by refreshing the old and
 * new rows, then hands the entry to MainActivity.open. select moves the highlight the same way
 * without opening anything.
 */
package com.selvelix.workout.fit.home.adapter.home

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selvelix.workout.fit.home.MainActivity
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.VApp
import com.selvelix.workout.fit.home.view.FontTextView

import app.util.DisplayUtils
import app.util.LogUtils

import menu.MenuItem

class MenuAdapter(val data: MutableList<MenuItem>, val activity: MainActivity) :
    RecyclerView.Adapter<MenuAdapter.MenuViewHolder>(), View.OnClickListener {


    /**
     * Index of the highlighted row; it starts at 0, so the first entry is highlighted before any
     * tap.
     */
    private var mSelectedItem = 0

    // 是否是被选的
    private fun isSelected(position: Int): Boolean {
        return position == mSelectedItem
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onClick(view: View) {
        LogUtils.e("click afsdfasdf")
        val position = view.tag.toString().toInt()
        val menuItem = data[position]
        // The old row is refreshed before the index changes so it is rebound without the
        // highlight; tapping the already selected row refreshes it twice and still opens it again.
        notifyItemChanged(mSelectedItem)
        mSelectedItem = position
        notifyItemChanged(mSelectedItem)
        activity.open(menuItem)
    }

    fun select(position: Int) {
        // Returns early when the highlight would not move, unlike onClick.
        if (mSelectedItem == position) {
            return
        }
        notifyItemChanged(mSelectedItem)
        mSelectedItem = position
        notifyItemChanged(mSelectedItem)
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        val menuItem = data[position]
        holder.titleTv.setText(menuItem.title)
        holder.icon.setImageResource(menuItem.iconRes)
        if (isSelected(position)) {
            holder.menuRoot.setSelected(true)
            holder.icon.setColorFilter(Color.parseColor("#FFFFF7"))
        } else {
            holder.menuRoot.setSelected(false)
            holder.icon.setColorFilter(Color.parseColor("#ABA4B2"))
        }
        // One listener, the adapter itself, serves every row.
        holder.menuRoot.setOnClickListener(this)
        // the position is read back from the tag in onClick
        holder.menuRoot.setTag(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        val view = View.inflate(VApp.context, R.layout.rl_item_menu, null)
        view.layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(48f))
        (view.layoutParams as LinearLayout.LayoutParams).bottomMargin = DisplayUtils.dpToPx(8f)

        return MenuViewHolder(view)
    }

    class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val menuRoot: View = itemView.findViewById<LinearLayout>(R.id.menuRoot)
        val icon: ImageView = itemView.findViewById<ImageView>(R.id.icon)
        val titleTv: TextView = itemView.findViewById<FontTextView>(R.id.titleTv)
    }
}
