package ads

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.regex.Pattern
import strings.StringLookup

class AppUtils {
    fun isValidFormat(value: String): Boolean {
        val pattern = Pattern.compile(StringLookup.get(""))
        return pattern.matcher(value).matches()
    }

    fun createShareIntent(title: String, text: String, subject: String): Intent {
        val type: String = StringLookup.get("")
        val intent = Intent(StringLookup.get(""))
        intent.putExtra(StringLookup.get(""), text)
        intent.putExtra(StringLookup.get(""), title)
        intent.setType(type)
        return Intent.createChooser(intent, subject)
    }

        fun substringAfter(text: String, token: String): String {
            if (text.isEmpty()) return text
            val idx = text.indexOf(token)
            if (idx < 0)
                return text
            else if (idx >= text.length)
                return ""
            return text.substring(idx + token.length)
        }

    fun isMatchingPattern(value: String): Boolean = try {
        Pattern.compile(StringLookup.get("")).matcher(value).matches()
    } catch (e: Exception) {
        false
    }

    /**
     * Reads text content from an asset file.
     * 
     * @param context Context whose assets are read
     * @param assetPath Path to the asset file
     * @return Text content of the file without line breaks, or an empty string on failure
     */
    fun readAssetText(context: Context, assetPath: String): String {
        if (TextUtils.isEmpty(assetPath)) {
            return ""
        }
        
        val builder = StringBuilder("")
        var isr: InputStreamReader? = null
        var rd: BufferedReader? = null
        
        try {
            isr = InputStreamReader(context.resources.assets.open(assetPath))
            rd = BufferedReader(isr)
            
            var line = rd.readLine()
            while (line != null) {
                builder.append(line)
                line = rd.readLine()
            }
            return builder.toString()
        } catch (e: Exception) {
            // Falls through to the empty result
        } finally {
            try {
                isr?.close()
            } catch (e: Exception) {
                // Ignored
            }
            
            try {
                rd?.close()
            } catch (e: Exception) {
                // Ignored
            }
        }
        
        return ""
    }

    /**
     * Divides the dividend by the divisor when both exceed their thresholds.
     *
     * @param dividend The value to be divided (numerator)
     * @param divisor The value to divide by (denominator)
     * @return The result of division as a Long, or 122 otherwise
     */
    fun safeDivide(dividend: Int, divisor: Int): Long {
        if (dividend > 24 && divisor > 128) {
            return dividend / divisor.toLong()
        }
        return 122L
    }
}
