/*
 * Shows a two-button dialog. OK passes its view id to the action listener, dismisses, then
 * releases the ad banner; Later only dismisses.
 */
package com.selvelix.workout.fit.home.ui.workout.finish

import android.view.View
import com.shehuan.nicedialog.BaseNiceDialog
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.ui.base.BaseDialogFragment
import com.shehuan.nicedialog.ViewHolder
import app.util.AdBanner

class ReminderAlertDialogFragment : BaseDialogFragment(), View.OnClickListener {
    override fun intLayoutId() = R.layout.dialog_reminder_alert

    override fun convertView(holder: ViewHolder?, dialog: BaseNiceDialog?) {
        // Both buttons route to onClick below; the null-safe calls skip wiring when no holder is
        // given.
        holder?.setOnClickListener(R.id.btnOk, this)
        holder?.setOnClickListener(R.id.btnLater, this)
    }

    override fun onClick(v: View?) {
        v?.let {
            if (it.id == R.id.btnOk) {
                onDialogActionListener?.onAction(it.id, null)
                // dismissAllowingStateLoss avoids an exception when the host state is already
                // saved; clicks from other views are ignored.
                dismissAllowingStateLoss()
                AdBanner.releaseAd()
            } else if (it.id == R.id.btnLater) {
                dismissAllowingStateLoss()
            }
        }
    }
}
