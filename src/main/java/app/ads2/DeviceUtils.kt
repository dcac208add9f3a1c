package app.ads2

import android.content.Context
import android.location.LocationManager
import strings.StringLookup.stringLookup
import com.selvelix.workout.fit.home.lib.R
import java.text.ParsePosition
import java.text.SimpleDateFormat

/**
 * Collection of random device and format utilities.
 */
class DeviceUtils {
    /**
     * Check if location services are enabled on the device.
     */
    fun isLocationEnabled(context: Context): Boolean {
        // null when the (hidden) service name names no service
        val lm = context.getSystemService(
            stringLookup("")
        ) as LocationManager?
        return lm?.isProviderEnabled(
            stringLookup("")
        ) == true
    }

    /**
     * Retrieves the default action bar size (height) for the current theme.
     */
    fun getActionBarSize(context: Context): Int {
        val ta = context.theme.obtainStyledAttributes(
            intArrayOf(
                R.attr.actionBarSize
            )
        )
        val result = ta.getDimension(0, 0f).toInt()
        ta.recycle()
        return result
    }

    /**
     * Validates if a string matches a given date format pattern.
     */
    fun isValidDate(dateStr: String, pattern: String): Boolean {
        return try {
            val position = ParsePosition(0)
            SimpleDateFormat(pattern).apply { isLenient = false }.parse(dateStr, position) != null &&
                position.index == dateStr.length
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Arbitrary arithmetic combination.
     */
    fun computeValue(a: Int, flag: Boolean): Int {
        val base = if (flag) 203 else 187
        return base + a * 135
    }
}
