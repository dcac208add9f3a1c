/*
 * A confirmation dialog that shows the dialog_reset layout and routes its Continue and Cancel
 * buttons through one click handler. Continue reports tvContinue to the listener the caller set,
 * then dismisses and releases the ad banner. Cancel only dismisses, so the listener never hears of
 * it.
 */
package com.selvelix.workout.fit.home.ui.workout.trainlist

import android.view.View
import app.util.AdBanner
import com.shehuan.nicedialog.BaseNiceDialog
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.ui.base.BaseDialogFragment
import com.shehuan.nicedialog.ViewHolder

class ResetProgressDialog : BaseDialogFragment(),
    View.OnClickListener {

    override fun convertView(holder: ViewHolder?, dialog: BaseNiceDialog?) {
        holder?.setOnClickListener(R.id.tvContinue, this)
        holder?.setOnClickListener(R.id.tvCancel, this)
        setMargin(40)
    }

    override fun intLayoutId(): Int {
        return R.layout.dialog_reset
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvContinue -> {
                onDialogActionListener?.onAction(R.id.tvContinue, null)
                dismissAllowingStateLoss()
                AdBanner.releaseAd()
            }
            R.id.tvCancel -> {
                dismissAllowingStateLoss()
            }
        }
    }
}
