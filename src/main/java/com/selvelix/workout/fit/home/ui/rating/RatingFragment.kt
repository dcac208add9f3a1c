/*
 * Shows a five-star rating dialog. Tapping a star highlights every star up to it, then half a
 * second later sends five-star raters to the store page and all others to an email to the address
 * in R.string.email, or shows a thanks toast when email can't be sent. convertView collects the
 * stars in order and wires them and the cancel button; select depends on that order.
 */
package com.selvelix.workout.fit.home.ui.rating

import android.content.DialogInterface
import android.view.View
import android.widget.Toast
import com.shehuan.nicedialog.BaseNiceDialog
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.VApp
import com.selvelix.workout.fit.home.ui.base.BaseDialogFragment
import com.shehuan.nicedialog.ViewHolder
import rating.RatingUtils
import task.TaskUtils

class RatingFragment : BaseDialogFragment(), View.OnClickListener {
    /**
     * Index order matches star1 to star5; select uses each star's index to decide highlighting.
     */
    var mStars: ArrayList<View> = ArrayList()


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        notifyDismiss()
    }

    override fun convertView(holder: ViewHolder?, dialog: BaseNiceDialog) {
        // holder is asserted non-null here.
        mStars = arrayListOf(
            holder!!.getView<View>(R.id.star1),
            holder.getView<View>(R.id.star2),
            holder.getView<View>(R.id.star3),
            holder.getView<View>(R.id.star4),
            holder.getView<View>(R.id.star5)
        )
        for (ratingStar in mStars) {
            ratingStar.setOnClickListener(this)
        }
        holder.getView<View>(R.id.cancel).setOnClickListener(this)
        setMargin(40)
    }

    override fun intLayoutId(): Int {
        return R.layout.dialog_rating
    }

    // Highlights the first `star` stars
    private fun select(star: Int) {
        for (v in mStars) {
            // Example: select(3) marks indexes 0, 1 and 2 as selected and clears 3 and 4.
            v.isSelected = mStars.indexOf(v) < star
        }
        delayJump(star)
    }

    private fun delayJump(star: Int) {
        // Waits 500 ms so the chosen stars are visible before the dialog closes.
        TaskUtils.postDelayed({
            // Only a five-star rating goes to the store; ratings of 1 to 4 take the email path.
            if (star == 5) {
                RatingUtils.RatingPrompt.goToMarket(VApp.sIns)
                dismiss()
            } else {
                val email = VApp.sIns.getString(R.string.email)
                if (RatingUtils.RatingPrompt.canSendEmail(email, "")) {
                    RatingUtils.RatingPrompt.sendEmail(email, "")
                } else {
                    Toast.makeText(VApp.sIns, "Thanks for your rating!", Toast.LENGTH_SHORT)
                        .show()
                }
                dismiss()
            }
        }, 500)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.star1 -> select(1)
            R.id.star2 -> select(2)
            R.id.star3 -> select(3)
            R.id.star4 -> select(4)
            R.id.star5 -> select(5)
            R.id.cancel -> dismiss()
        }
    }
}
