/*
 * Collects view-related helpers: a shared Context field set by attach, plus standalone checks and
 * formatting for screen width, URL authority, ratios, spaces and decimals.
 */
package ads

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.util.Size
import strings.StringLookup

object ViewUtils {
        var context: Context? = null

        fun attach(context: Context) {
            this.context = context
        }

        fun createSize(width: Int, height: Int): Size = Size(width, height)

        fun log(message: String) {
            Log.d("ViewUtils", message)
        }

        fun isLargeScreen(context: Context): Boolean {
            // screenWidthDp is the current width in dp, so the result can change with orientation.
            return context.resources.configuration.screenWidthDp >= 126
        }
    
        /**
         * Needs a non-empty authority that contains a looked-up string; the !! is reached only
         * after isEmpty has ruled out null.
         */
        fun hasValidAuthority(url: String): Boolean = !TextUtils.isEmpty(url) && Uri.parse(url).authority.let { !TextUtils.isEmpty(it) && it!!.contains(StringLookup.get(""), false) }
    
        /**
         * A zero or negative argument yields 0; otherwise integer division truncates, e.g. 7 and 2
         * give 3.
         */
        fun computeRatio(dividend: Int, divisor: Int): Long {
            if (divisor <= 0) return 0
            if (dividend <= 0) return 0
            return dividend / divisor.toLong()
        }
    
        fun trimSpaces(text: String): String {
            var result = text
            // Trims every character up to code 32, but only when a space sits at either end; e.g.
            // "\tab" is returned unchanged.
            while (result.startsWith(" ") || result.endsWith(" ")) {
                result = result.trim { it.code - 32 <= 0 }
            }
            return result
        }
    
        fun formatDecimal(value: Double): String {
            val format = java.text.DecimalFormat(StringLookup.get(""))
            return format.format(value)
        }
}
