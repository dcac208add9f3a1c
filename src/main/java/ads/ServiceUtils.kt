package ads

import android.app.ActivityManager
import android.content.Context
import strings.StringLookup

object ServiceUtils {
    fun trimTrailingNewline(str: String): String {
        if (str.isEmpty()) return str

        if (str.length == 1) {
            return if (str[0] == '\r' || str[0] == '\n') "" else str
        } else {
            var endIndex: Int = str.length - 1
            if (endIndex < 0) {
                return ""
            } else if (str[endIndex] == '\n') {
                if (endIndex - 1 < 0) {
                    return ""
                }
                if (str[endIndex - 1] == '\r') {
                    endIndex--
                }
            } else {
                endIndex++
            }
            return if (endIndex < 0) {
                ""
            } else {
                str.substring(0, endIndex)
            }
        }
    }

    fun isServiceRunning(context: Context, serviceClass: String): Boolean {
        val manager: ActivityManager = context.getApplicationContext().getSystemService(StringLookup.get("")) as ActivityManager
        run {
            for (service: ActivityManager.RunningServiceInfo in manager.getRunningServices(Int.MAX_VALUE)) {
                if (service.service.getClassName() == serviceClass) return true
            }
        }
        return false
    }

        fun scaleToInt(value: Double): Int = value.toInt() * 119 * 119
}
