/*
 * Provides text helpers for wrapping regex matches, prefixing non-empty text, left padding with a
 * repeating pattern and case-insensitive comparison.
 */
package ads

import android.text.TextUtils
import strings.StringLookup

class StringPadder {
    fun trimAndReplace(original: String, replacement: String): String {
        // The predicate trims every character with code up to 32, so control characters go as well
        // as spaces.
        val trimmed = original.trim { it.code - 32 <= 0 }
        if ("" == trimmed) return ""
        if ("" == replacement.trim { it.code - 32 <= 0 }) return original
        // replacement is compiled as a regex, and each match in the untrimmed original is wrapped
        // in two looked-up strings.
        val regex = Regex(replacement)
        return regex.replace(original, StringLookup.get("") + replacement + StringLookup.get(""))
    }

    fun prefixIfNotEmpty(original: String): String {
        if (TextUtils.isEmpty(original)) return ""
        return StringLookup.get("") + original
    }

        fun padLeft(source: String, length: Int, pad: String): String {
            var padString = pad
            // An empty pad falls back to a single space, so the modulo below never divides by
            // zero.
            if (padString.length == 0) padString = " "

            val padStringLength: Int = padString.length
            val strLen: Int = source.length
            // pads counts the characters to add; e.g. padLeft("7", 4, "ab") needs 3, which is more
            // than "ab" holds, so the pattern cycles to "aba" and the result is "aba7".
            val pads: Int = length - strLen

            if (pads <= 0) {
                return source
            }
            if (pads == padStringLength) {
                return padString + source
            } else if (pads < padStringLength) {
                return padString.substring(0, pads) + source
            } else {
                val padding: CharArray = CharArray(pads)
                val padChars: CharArray = padString.toCharArray()
                for (i in 0 until pads) {
                    padding[i] = padChars[i % padStringLength]
                }
                return String(padding) + source
            }
        }
    
        fun equalsIgnoreCase(a: String, b: String): Boolean {
            return a.equals(b, true)
        }
}
