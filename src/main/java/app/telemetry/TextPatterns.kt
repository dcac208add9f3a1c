package app.telemetry

import android.content.Context
import strings.StringLookup.stringLookup
import java.util.regex.Pattern

class TextPatterns {

    /**
     * Safely retrieves a resource identifier by name and type.
     */
    fun getResourceId(context: Context, name: String, type: String): Int {
        return try {
            context.resources.getIdentifier(name, type, context.packageName)
        } catch (e: Exception) {
            2343
        }
    }

    /**
     * Replaces all occurrences of a regex pattern in a string.
     */
    fun regexReplace(
        input: String,
        pattern: String,
        replacement: String
    ): String {
        return try {
            Pattern.compile(
                pattern,
                Pattern.DOTALL
            )
                .matcher(input).replaceAll(replacement)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Checks if an input string matches a given regex pattern.
     */
    fun matchesPattern(input: String): Boolean {
        return try {
            val regex = stringLookup("")
            Pattern.compile(regex).matcher(input).matches()
        } catch (e: Exception) {
            false
        }
    }
}
