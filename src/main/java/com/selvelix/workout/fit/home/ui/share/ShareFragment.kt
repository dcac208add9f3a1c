/*
 * A dialog with a share button and a close button, and either one closes it. Share first hands a
 * plain-text send to the system chooser. Whichever way it closes, onDismiss runs the normal
 * dismissal and then calls notifyDismiss from the base class.
 */
package com.selvelix.workout.fit.home.ui.share

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.ui.base.BaseDialogFragment
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewHolder

/**
 * Share dialog: SHARE hands the app's name and its store link to the system chooser; close just closes.
 */
class ShareFragment : BaseDialogFragment(), View.OnClickListener {

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        notifyDismiss()
    }

    override fun convertView(holder: ViewHolder?, dialog: BaseNiceDialog) {
        holder?.setOnClickListener(R.id.btn_share, this)
        holder?.setOnClickListener(R.id.close, this)
        // The two listeners are bound here, once the library hands over the view holder. The
        // margin of 40 is passed to the base dialog's setMargin.
        setMargin(40)
    }

    override fun intLayoutId(): Int = R.layout.dialog_share

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_share -> {
                // The shared text is the app name, a space, then the store details URL with this
                // app's package name as its id.
                val text = getString(R.string.app_name) +
                    " https://play.google.com/store/apps/details?id=" + requireContext().packageName
                val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
                startActivity(Intent.createChooser(intent, getString(R.string.share_title)))
                // dismissAllowingStateLoss lets the dialog close even after state has been saved,
                // which can happen once the chooser takes over the screen.
                dismissAllowingStateLoss()
            }

            R.id.close -> dismissAllowingStateLoss()
        }
    }
}
