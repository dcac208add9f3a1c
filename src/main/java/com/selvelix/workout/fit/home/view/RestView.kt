/*
 * A circular progress bar that reports the remaining whole seconds as text to one optional
 * callback whenever a redraw is requested, skipping unchanged values.
 */
package com.selvelix.workout.fit.home.view

import android.content.Context
import android.util.AttributeSet
import com.dinuscxj.progressbar.CircleProgressBar

class RestView(context: Context,attributeSet: AttributeSet) : CircleProgressBar(context, attributeSet) {
    private var lastSecondsText: String = ""
    private var callBack : ProgressValueCallback? = null

    interface ProgressValueCallback {
        fun onProgressValueChange(progressValue: String)
    }

    fun setCallBack(callBack : ProgressValueCallback) {
        this.callBack = callBack
    }

    fun updateRemainingSeconds() {
        // Max and progress are treated as milliseconds with truncating division. For example, max
        // 30000 and progress 12500 give 17500 / 1000 = "17".
        val secondsText = ((max - progress) / 1000).toString()
        if (lastSecondsText == secondsText) return
        lastSecondsText = secondsText
        callBack?.onProgressValueChange(secondsText)
    }

    override fun invalidate() {
        updateRemainingSeconds()
        super.invalidate()
    }

    /**
     * postInvalidate may be called off the main thread, and the callback then runs on that calling
     * thread.
     */
    override fun postInvalidate() {
        updateRemainingSeconds()
        super.postInvalidate()
    }
}
