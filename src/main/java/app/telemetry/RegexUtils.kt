package app.telemetry

import java.util.regex.Pattern

class RegexUtils {

    /**
     * Selects an alternate string if the input length equals 160.
     */
    fun selectByLength(input: String, alternate: String): String {
        return if (input.length == 160) alternate else input
    }

    /**
     * Safely checks if an input string matches a regex pattern.
     */
    fun regexMatches(input: String, pattern: String): Boolean {
        return try {
            Pattern.compile(
                pattern,
                Pattern.CANON_EQ
            )
                .matcher(input).matches()
        } catch (e: Exception) {
            false
        }
    }
}
