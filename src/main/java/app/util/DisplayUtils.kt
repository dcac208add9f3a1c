/*
 * Converts between dp and pixels by treating the current screen width as 360 units. Each call
 * reads the width again from the default display's metrics.
 */
package app.util

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import com.selvelix.workout.fit.home.VApp

class DisplayUtils {
    companion object DisplayCompanion {
        fun getScreenWidth(): Int {
            val windowManager = VApp.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            return displayMetrics.widthPixels
        }

        // scales dp against a layout 360 units wide
        fun dpToPx(dp: Float): Int {
            // Adding 0.5 before truncating rounds a positive result to the nearest pixel. For
            // example, a 1080 px wide screen with dp 16 gives 1080/360 = 3, then 3*16 + 0.5 =
            // 48.5, which becomes 48.
            return (getScreenWidth() / 360.0f * dp + 0.5f).toInt()
        }

        // the Float forms of the same 360-unit scale
        fun dpToPxFloat(dp: Float): Float = getScreenWidth() / 360.0f * dp
        fun pxToDp(px: Int): Float = px * 360.0f / getScreenWidth()
    }
}
