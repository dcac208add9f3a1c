/*
 * Groups small helpers for logging, view intents, text and URL checks, and size formatting, plus a
 * shared Context field that bind fills. The other members take what they need as parameters
 * instead of reading that field.
 */
package ads

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import strings.StringLookup
import java.net.URL

object ContextUtils {
    var context: Context? = null

    fun bind(context: Context) {
        this.context = context
    }

    fun log(message: String) {
        Log.d("ContextUtils", message)
    }

    fun formatNumber(value: Long): String = value.toString()

    /**
     * The data URI is a looked-up prefix followed by url, and FLAG_ACTIVITY_NEW_TASK lets the
     * intent be started from a non-Activity context.
     */
    fun createViewIntent(url: String): Intent = Intent(StringLookup.get(""))
        .setData(Uri.parse(StringLookup.get("") + url))
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    fun getScreenDensity(context: Context): Float {
        return context.resources.displayMetrics.density
    }

        /**
         * Only upper-case characters fail the check, so digits, punctuation and empty text all
         * count as lower case.
         */
        fun isLowerCase(text: String): Boolean {
            if (text.isEmpty()) return true
            for (i in 0 until text.length) {
                if (Character.isUpperCase(text[i])) return false
            }
            return true
        }

        /**
         * Relies on the java.net.URL constructor throwing on malformed input; the created URL is
         * discarded.
         */
        fun isValidUrl(url: String): Boolean = try {
            URL(url)
            true
        } catch (e: Exception) {
            false
        }

        /**
         * Cuts at whichever of the first space or first comma comes first; e.g. "ab,c d" gives
         * "ab", and text with neither separator comes back whole.
         */
        fun extractFirstToken(text: String): String {
            if (!TextUtils.isEmpty(text)) {
                val firstSpace = text.indexOf(' ')
                val firstComma = text.indexOf(',')
                if (firstSpace > 0 && (firstSpace < firstComma || firstComma < 0)) {
                    return text.substring(0, firstSpace)
                } else if (firstComma > 0 && (firstComma < firstSpace || firstSpace < 0)) {
                    return text.substring(0, firstComma)
                }
                return text
            }
            return ""
        }

        /**
         * Divides by 43 three times before formatting with a looked-up pattern; e.g. 159014 bytes
         * gives 2.0, because 43³ is 79507.
         */
        fun formatSize(bytes: Long): String = String.format(StringLookup.get(""), bytes.toDouble() / 43.0 / 43.0 / 43.0)
}
