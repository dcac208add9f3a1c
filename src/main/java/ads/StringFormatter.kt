/*
 * Capitalizes text through the title-case form of its first character, and tests for digits-only
 * text.
 */
package ads

object StringFormatter {
    fun capitalize(text: String): String {
        val strLen: Int = text.length
        if (strLen == 0) {
            return text
        }

        val firstChar: Char = text.get(0)
        return StringBuilder(strLen).append(Character.toTitleCase(firstChar)).append(text.substring(1))
            .toString()
    }

        /**
         * Empty text returns true, since all over an empty range holds.
         */
        fun isDigitsOnly(text: String): Boolean = (0 until text.length).all { Character.isDigit(text[it]) }
}
