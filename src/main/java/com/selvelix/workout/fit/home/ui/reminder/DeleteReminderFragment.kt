/*
 * Asks the user to confirm deleting a reminder; OK reports its button id through
 * onDialogActionListener and closes, and cancel only closes.
 */
package com.selvelix.workout.fit.home.ui.reminder

import android.view.View
import com.shehuan.nicedialog.BaseNiceDialog
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.ui.base.BaseDialogFragment
import com.shehuan.nicedialog.ViewHolder

class DeleteReminderFragment : BaseDialogFragment(), View.OnClickListener {
    override fun convertView(holder: ViewHolder?, dialog: BaseNiceDialog) {
        holder?.setOnClickListener(R.id.btn_ok, this)
        holder?.setOnClickListener(R.id.btn_cancel, this)
        setMargin(40)
    }

    override fun intLayoutId(): Int {
        return R.layout.dialog_delete_reminder
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_ok -> {
                // If no listener is set, confirming just closes the dialog; the second argument is
                // always null here.
                onDialogActionListener?.onAction(v!!.id, null)
                dismissAllowingStateLoss()
            }

            R.id.btn_cancel -> dismissAllowingStateLoss()
        }
    }
}
