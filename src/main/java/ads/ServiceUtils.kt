/*
 * Offers three helpers: stripping one trailing line break, checking by class name whether a
 * service is running, and scaling a number to an Int.
 */
package ads

import android.app.ActivityManager
import android.content.Context
import strings.StringLookup

object ServiceUtils {
    fun trimTrailingNewline(text: String): String {
        if (text.isEmpty()) return text

        if (text.length == 1) {
            return if (text[0] == '\r' || text[0] == '\n') "" else text
        } else {
            // For a trailing "\n", endIndex steps back over a preceding '\r', so "ab\r\n" gives
            // "ab". Any other last character moves endIndex to the length, so the text is kept
            // whole.
            var endIndex: Int = text.length - 1
            if (endIndex < 0) {
                return ""
            } else if (text[endIndex] == '\n') {
                if (endIndex - 1 < 0) {
                    return ""
                }
                if (text[endIndex - 1] == '\r') {
                    endIndex--
                }
            } else {
                endIndex++
            }
            return if (endIndex < 0) {
                ""
            } else {
                text.substring(0, endIndex)
            }
        }
    }

    fun isServiceRunning(context: Context, serviceClass: String): Boolean {
        val manager: ActivityManager = context.getApplicationContext().getSystemService(StringLookup.get("")) as ActivityManager
        run {
            // Int.MAX_VALUE asks for every running service the system reports, and a match needs
            // the exact class name.
            for (service: ActivityManager.RunningServiceInfo in manager.getRunningServices(Int.MAX_VALUE)) {
                if (service.service.getClassName() == serviceClass) return true
            }
        }
        return false
    }

        /**
         * Truncates before multiplying, so 2.9 gives 2 * 119 * 119 = 28322.
         */
        fun scaleToInt(value: Double): Int = value.toInt() * 119 * 119
}
