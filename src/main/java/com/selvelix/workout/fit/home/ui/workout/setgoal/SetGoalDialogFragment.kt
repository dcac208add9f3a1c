/*
 * Lets the user choose a goal from 1 to 7 with seven radio buttons, starting from the stored goal
 * or from 3 when none is stored. convertView collects the buttons, gives each one a click handler
 * that keeps a single button checked and updates goalNum, and routes the two dialog actions to
 * onClick. onClick reports the choice through onDialogActionListener: the right action passes
 * goalNum and the left passes null, and both then dismiss the dialog.
 */
package com.selvelix.workout.fit.home.ui.workout.setgoal

import android.view.View
import android.widget.RadioButton
import app.util.AdBanner
import app.util.PrefsStore
import com.shehuan.nicedialog.BaseNiceDialog
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.ui.base.BaseDialogFragment
import com.shehuan.nicedialog.ViewHolder as DialogViewHolder

class SetGoalDialogFragment : BaseDialogFragment(), View.OnClickListener {
    /**
     * Slots are filled in rb1..rb7 order by convertView and stay null until then; the safe calls
     * simply skip any null slot.
     */
    private val btnArray = arrayOfNulls<RadioButton>(7)
    private var goalNum = 3

    override fun convertView(holder: DialogViewHolder?, dialog: BaseNiceDialog?) {
        btnArray.apply {
            this[0] = holder?.getView(R.id.rb1)
            this[1] = holder?.getView(R.id.rb2)
            this[2] = holder?.getView(R.id.rb3)
            this[3] = holder?.getView(R.id.rb4)
            this[4] = holder?.getView(R.id.rb5)
            this[5] = holder?.getView(R.id.rb6)
            this[6] = holder?.getView(R.id.rb7)
        }

        // Only one goal button can be checked at a time
        for (i in btnArray.indices) {
            btnArray[i]?.setOnClickListener {
                for (btn in btnArray) {
                    btn?.isChecked = false
                }
                (it as RadioButton).isChecked = true
                // The goal is read from the button's label, so each label must be an integer text:
                // a label of "5" sets goalNum to 5, while a non-numeric label throws
                // NumberFormatException.
                goalNum = it.text.toString().toInt()
            }
        }

        holder?.setOnClickListener(R.id.tv_left_dialog, this)
        holder?.setOnClickListener(R.id.tv_right_dialog, this)


        // A stored 0 counts as no goal yet and becomes the default 3. A stored value outside 1..7
        // checks no button but still becomes goalNum.
        val goal = if (PrefsStore.getGoalNum() == 0) 3
        else PrefsStore.getGoalNum()

        goalNum = goal
        when(goal) {
            1 -> holder?.getView<RadioButton>(R.id.rb1)?.isChecked = true
            2 -> holder?.getView<RadioButton>(R.id.rb2)?.isChecked = true
            3 -> holder?.getView<RadioButton>(R.id.rb3)?.isChecked = true
            4 -> holder?.getView<RadioButton>(R.id.rb4)?.isChecked = true
            5 -> holder?.getView<RadioButton>(R.id.rb5)?.isChecked = true
            6 -> holder?.getView<RadioButton>(R.id.rb6)?.isChecked = true
            7 -> holder?.getView<RadioButton>(R.id.rb7)?.isChecked = true
        }
    }

    override fun intLayoutId(): Int {
        return R.layout.layout_dialog
    }

    /**
     * Only the right action carries a value. It also calls AdBanner.releaseAd after the dialog is
     * dismissed.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_left_dialog -> {
                onDialogActionListener?.onAction(v!!.id, null)
                dismissAllowingStateLoss()
            }

            R.id.tv_right_dialog -> {
                onDialogActionListener?.onAction(v!!.id, goalNum)
                dismissAllowingStateLoss()
                AdBanner.releaseAd()
            }
        }
    }

}
