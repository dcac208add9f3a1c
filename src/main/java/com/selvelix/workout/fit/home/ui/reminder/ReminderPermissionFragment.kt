/*
 * Shows a dialog with Allow and Cancel buttons whose clicks convertView routes to onClick; Allow
 * reports its id to the registered listener, and both buttons close the dialog with
 * dismissAllowingStateLoss.
 */
package com.selvelix.workout.fit.home.ui.reminder

import android.view.View
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewHolder
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.ui.base.BaseDialogFragment

class ReminderPermissionFragment : BaseDialogFragment(), View.OnClickListener {
    override fun intLayoutId(): Int = R.layout.dialog_reminder_open_tips

    override fun convertView(holder: ViewHolder?, dialog: BaseNiceDialog?) {
        holder?.setOnClickListener(R.id.tvAllow, this)
        holder?.setOnClickListener(R.id.tvCancel, this)
    }

    override fun onClick(v: View?) {

        v ?: return

        when(v.id){
            R.id.tvAllow -> {
                // The action carries no data, and nothing is reported if no listener was set.
                onDialogActionListener?.onAction(v.id, null)
                dismissAllowingStateLoss()
            }
            R.id.tvCancel -> dismissAllowingStateLoss()
        }
    }
}
