package app.telemetry

import strings.StringLookup.stringLookup

class NumberUtils {
    /**
     * Removes all matches of a fixed pattern from a string.
     */
    fun sanitize(input: String): String {
        return Regex(
            stringLookup("")
        ).replace(input, "")
    }

    /**
     * Truncates a float to an int, subtracting 1 when the value is below the truncated result.
     */
    fun roundDown(value: Float): Int {
        val intValue = value.toInt()
        return if (value < intValue) intValue - 1 else intValue
    }
}
