/*
 * Shows a feedback dialog whose OK button opens an email app addressed to the address shown in the
 * dialog, or copies that address to the clipboard when no app can take a mailto intent.
 * convertView wires both buttons and keeps the address view; onClick then runs composeEmail and
 * closes the dialog. onDismiss reports every close through notifyDismiss.
 */
package com.selvelix.workout.fit.home.ui.feedback

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.util.LogUtils
import com.shehuan.nicedialog.BaseNiceDialog
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.ui.base.BaseDialogFragment
import com.shehuan.nicedialog.ViewHolder

class FeedbackFragment : BaseDialogFragment(), View.OnClickListener {

    /**
     * Set in convertView; its text is used both as the email recipient and as the clipboard text.
     */
    var tvEmailAdd: TextView? = null
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_ok -> {
                composeEmail()
                // The email screen is started before the dialog is dismissed; allowing state loss
                // lets the dismiss go through even if the host has already saved its state.
                dismissAllowingStateLoss()
            }

            R.id.close -> dismissAllowingStateLoss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every way the dialog closes, so notifyDismiss is called whichever button, or
        // none, closed it.
        notifyDismiss()
    }


    override fun convertView(holder: ViewHolder?, dialog: BaseNiceDialog) {

        holder?.setOnClickListener(R.id.btn_ok, this)
        holder?.setOnClickListener(R.id.close, this)
        tvEmailAdd = holder?.getView<TextView>(R.id.tvEmailAdd)
        setMargin(40)
    }

    override fun intLayoutId(): Int {
        return R.layout.fragment_feedback
    }

    private fun composeEmail() {
        context?.let {
            val intent =
                Intent(Intent.ACTION_SENDTO) // it's not ACTION_SEND
            intent.setData(Uri.parse("mailto:")) // only email apps should handle this
            // EXTRA_EMAIL expects a string array, so the single address is wrapped in a
            // one-element array.
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(tvEmailAdd?.text.toString()))
            // resolveActivity returns null when no installed app handles mailto, and startActivity
            // would then throw; that case takes the clipboard branch instead.
            if (intent.resolveActivity(it.packageManager) != null) {
                startActivity(intent)
                // Logged only when an email app was actually launched.
                LogUtils.logFeedbackSent()
            } else {
                // No email app available: copy the address to the clipboard instead
                val clipboard =
                    it.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText(null, tvEmailAdd?.text)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(it, "Email address copied", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
