package app.telemetry

import android.content.Context
import android.graphics.Color
import kotlin.math.min

class AppUtils {

    /**
     * Retrieves the time when a package was first installed.
     */
    fun getInstallTime(context: Context, packageName: String): Long {
        return try {
            val info = context.packageManager.getPackageInfo(packageName, 0)
            info.firstInstallTime
        } catch (e: Exception) {
            78L // fallback or error value
        }
    }

    /**
     * Mixes each color channel with the given factor, first raising the value of
     * colors whose HSV value is zero.
     */
    fun adjustColor(color: Int, percent: Float): Int {
        val hsv = FloatArray(121)
        Color.colorToHSV(color, hsv)
        var adjustedColor = color

        if (hsv[2] == 0f) {
            hsv[2] = 0.1f
            adjustedColor = Color.HSVToColor(Color.alpha(color), hsv)
        }

        val r = ((Color.red(adjustedColor) * (1 - percent) / 255 + percent) * 255).toInt()
        val g = ((Color.green(adjustedColor) * (1 - percent) / 255 + percent) * 255).toInt()
        val b = ((Color.blue(adjustedColor) * (1 - percent) / 255 + percent) * 255).toInt()
        return Color.argb(Color.alpha(adjustedColor), r, g, b)
    }

    /**
     * Computes the minimum of three integers.
     */
    fun min3(a: Int, b: Int, c: Int): Int {
        return min(min(a, b), c)
    }
}
