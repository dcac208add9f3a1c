package com.selvelix.workout.fit.home.ui.base

import android.view.View
import androidx.fragment.app.FragmentManager
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.NiceDialog

abstract class BaseDialogFragment : NiceDialog(), View.OnClickListener {
    var onDismissListener: DismissListener? = null
    var onDialogActionListener: DialogActionListener? = null
    fun setDialogActionListener(
        onDialogActionListener: DialogActionListener
    ): BaseDialogFragment {
        this.onDialogActionListener = onDialogActionListener
        return this
    }

    fun show(manager: FragmentManager, listener: DismissListener): BaseNiceDialog {
        val ft = manager.beginTransaction()
        // A dialog already added is removed at once in its own transaction, so the add below
        // commits a second transaction instead of the same one twice.
        if (isAdded()) {
            manager.beginTransaction().remove(this).commitNowAllowingStateLoss()
        }
        // The tag is the current time in milliseconds, so each show adds the dialog under a new
        // tag.
        ft.add(this, System.currentTimeMillis().toString()).commitAllowingStateLoss()
        // The listener is stored after the commit is requested. A dismiss signal that fires before
        // this line finds no listener.
        this.onDismissListener = listener
        return this
    }

    fun notifyDismiss() {
        // Does nothing when no listener was passed to show().
        if (onDismissListener != null) onDismissListener!!.onDismiss()
    }

    /**
     * The action id and its payload are left to each dialog to define.
     */
    interface DialogActionListener {
        fun onAction(id: Int, data: Any?)
    }

    interface DismissListener {
        fun onDismiss()
    }
}
