/*
 * Every public form but clear funnels into write with a priority: DEBUG for most, INFO for info
 * and print, ERROR for e and error, VERBOSE for trace and logEnter.
 */
package app.util

import android.util.Log
import android.view.MenuItem

/**
 * The app's debug log, written to android.util.Log under one tag; the many forms are the ones the code calls.
 */
object LogUtils {
    private const val TAG = "HomeWorkout"

    /**
     * The part count picks tag and text: none logs the caller's frame, one logs it under TAG, and
     * more use the first part as tag and join the rest with spaces, e.g. ("Ads", "load", 3) logs
     * "load 3" under tag Ads.
     */
    private fun write(priority: Int, parts: Array<out Any?>) {
        when (parts.size) {
            0 -> Log.println(priority, TAG, caller())
            1 -> Log.println(priority, TAG, parts[0].toString())
            else -> Log.println(priority, parts[0].toString(), parts.drop(1).joinToString(" "))
        }
    }

    /**
     * First stack frame outside this object, so logEnter reports its call site; empty if none is
     * found.
     */
    private fun caller(): String =
        Throwable().stackTrace.firstOrNull { it.className != LogUtils::class.java.name }?.toString() ?: ""

    fun log(vararg parts: Any?) = write(Log.DEBUG, parts)
    fun debug(vararg parts: Any?) = write(Log.DEBUG, parts)
    fun logDebug(vararg parts: Any?) = write(Log.DEBUG, parts)
    fun logTagged(vararg parts: Any?) = write(Log.DEBUG, parts)
    fun info(vararg parts: Any?) = write(Log.INFO, parts)
    fun print(vararg parts: Any?) = write(Log.INFO, parts)
    fun e(vararg parts: Any?) = write(Log.ERROR, parts)
    fun error(vararg parts: Any?) = write(Log.ERROR, parts)
    fun trace(vararg parts: Any?) = write(Log.VERBOSE, parts)
    fun logEnter() = trace()
    fun logLong(value: Long) = log(value)
    fun logString(value: String) = log(value)
    fun logInt(value: Int) = log(value)
    fun printInt(value: Int) = log(value)
    fun printString(value: String?) = log(value)
    fun logMessage(message: String) = log(message)
    fun logClassName(name: String) = log(name)
    fun logValue(vararg parts: Any?) = write(Log.DEBUG, parts)
    /**
     * A null list logs size = null.
     */
    fun logList(list: List<*>?) = log("size = ${list?.size}")
    fun logMenuItem(item: MenuItem) = log("menu item ${item.itemId}")
    fun logHeaderShown() = log("header shown")
    fun logFeedbackSent() = log("feedback sent")
    fun init() = log("log started")
    fun release() = log("log released")

    /** android.util.Log keeps no buffer of this object's: there is nothing to clear. */
    fun clear() = Unit
}
