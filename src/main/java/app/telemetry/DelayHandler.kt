/*
 * Blocks the thread of the looper that is current when this object is first used, by posting a
 * message whose handler sleeps for the requested milliseconds.
 */
package app.telemetry

import android.os.Handler
import android.os.Looper
import android.os.Message

object DelayHandler {
    /**
     * Looper.myLooper() is null on a thread without a looper, so first use there throws.
     */
    private val HANDLER = SleepingHandler(
        Looper.myLooper()!!
    )

    private val MESSAGE_WHAT = 1

    /**
     * Sends a message that makes the handler sleep on its looper thread
     * for the given time.
     */
    fun postDelay(delayMs: Long) {
        val msg = Message()
        msg.what = MESSAGE_WHAT
        msg.obj = delayMs
        HANDLER.sendMessage(msg)
    }

    private class SleepingHandler(looper: Looper) : Handler(looper) {

        private var isHandling = false
        override fun handleMessage(msg: Message) {
            val what = msg.what
            // The delay is recovered by parsing obj's text, so obj must hold a number.
            val delayMs = msg.obj.toString().toLong()
            if (what == MESSAGE_WHAT) {
                if (isHandling) return
                isHandling = true
                Thread.sleep(delayMs)
                isHandling = false
            }
            super.handleMessage(msg)
        }
    }
}
