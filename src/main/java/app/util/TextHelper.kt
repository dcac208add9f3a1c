package app.util

/**
 * Small text conversions for the settings stores.
 */
object TextHelper {
    fun formatPair(first: Int, second: Int): String = "$first:$second"

    fun convert(text: String): String = text.trim().lowercase()
}
